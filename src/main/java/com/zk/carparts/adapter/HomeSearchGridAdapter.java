/*
 * Binds search-result brands to grid cells with a name and a logo, reusing the home grid cell
 * layout. Each cell's holder is kept as the view tag. Glide loads the logo with a placeholder and
 * its default caching.
 */
package com.zk.carparts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zk.carparts.R;
import com.zk.carparts.bean.HomeSearchBean;

import java.util.ArrayList;

public class HomeSearchGridAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<HomeSearchBean.DataBean> mList;

    public HomeSearchGridAdapter(Context context, ArrayList<HomeSearchBean.DataBean> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        // The list must be non-null; changes to it appear only after notifyDataSetChanged.
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The new holder is used only when inflating; recycled views take theirs from the tag.
        ViewHodle hodle = new ViewHodle();
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_home_grid, null, false);
            hodle.text = view.findViewById(R.id.itemHome_tv_grid);
            hodle.imageView = view.findViewById(R.id.itemHome_iv_grid);
            view.setTag(hodle);
        } else {
            hodle = (ViewHodle) view.getTag();
        }
        hodle.text.setText(mList.get(i).getBrand_name());
        // Unlike the home grid, there is no explicit disk cache strategy or thumbnail, only a
        // placeholder until the image arrives.
        Glide.with(mContext).load(mList.get(i).getBrand_image())
                .placeholder(R.mipmap.logo_fang).into(hodle.imageView);
        return view;
    }

    class ViewHodle {
        TextView text;
        ImageView imageView;
    }
}

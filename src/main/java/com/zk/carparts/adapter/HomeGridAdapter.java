/*
 * Binds brand entries to grid cells that each show a brand name and logo. getView uses a holder
 * stored as the view tag, so findViewById runs only when a cell is first inflated. Glide shows a
 * placeholder while the logo loads, caches the transformed image on disk and shows a tenth-size
 * thumbnail first.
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
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zk.carparts.R;
import com.zk.carparts.bean.BrandBean;

import java.util.ArrayList;

public class HomeGridAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<BrandBean.DataBean> mList;

    public HomeGridAdapter(Context context, ArrayList<BrandBean.DataBean> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        // The list must be non-null; the count comes straight from it, so later changes to the
        // list need notifyDataSetChanged to appear.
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
        // A holder is created on every call, but it is kept only on inflation; for a recycled view
        // it is replaced by the tagged one.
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
        // DiskCacheStrategy.RESULT stores the resized result rather than the source, and
        // thumbnail(0.1f) first shows a 10% scaled load of the same image.
        Glide.with(mContext).load(mList.get(i).getBrand_image())
                .placeholder(R.mipmap.logo_fang).diskCacheStrategy(DiskCacheStrategy.RESULT).thumbnail(0.1f).into(hodle.imageView);
        return view;
    }

    class ViewHodle {
        TextView text;
        ImageView imageView;
    }
}

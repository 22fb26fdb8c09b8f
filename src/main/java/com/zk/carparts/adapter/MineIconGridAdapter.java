/*
 * Supplies image cells for a GridView, loading each item's file path into the cell's ImageView
 * through Glide. PersonSendMessAdapter creates one for each posted message that has more than one
 * image, passing that message's image list.
 */
package com.zk.carparts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zk.carparts.R;
import com.zk.carparts.bean.PersonEventBean;

import java.util.List;

/**
 * 个人主页配图gridView
 */

public class MineIconGridAdapter extends BaseAdapter {

    private Context mContext;
    private List<PersonEventBean.DataBean.FileImgBean> mList;

    public MineIconGridAdapter(Context context, List<PersonEventBean.DataBean.FileImgBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        // Caps the grid at four cells: a list of 6 images shows the first 4, and a list of 3 shows
        // all 3.
        return mList.size() <= 4 ? mList.size() : 4;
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
    public View getView(int position, View view, ViewGroup viewGroup) {

        ViewHodle hodle = new ViewHodle();
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_mine_event_gv_icon, null, false);
            hodle.imageView = view.findViewById(R.id.event_icon_iv);
            // Stores the holder on the inflated view so a recycled view can skip the findViewById
            // lookup.
            view.setTag(hodle);
        } else {
            hodle = (ViewHodle) view.getTag();
        }

        Glide.with(mContext).load(mList.get(position).getFilepath()).into(hodle.imageView);

        return view;
    }

    class ViewHodle {
        ImageView imageView;
    }
}

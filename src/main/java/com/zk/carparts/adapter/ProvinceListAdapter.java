/*
 * Lists area entries and shows each entry's area name in a single TextView. It reuses the brand
 * list row layout and recycles views through a holder stored as the view's tag.
 */
package com.zk.carparts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zk.carparts.R;
import com.zk.carparts.bean.ProvinceBean;

import java.util.ArrayList;

/**
 * 省市区adapter
 */

public class ProvinceListAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<ProvinceBean.DataBean> mList;

    public ProvinceListAdapter(Context mContext, ArrayList<ProvinceBean.DataBean> mList) {
        this.mContext = mContext;
        this.mList = mList;

    }


    @Override
    public int getCount() {
        // The list must be non-null. It is kept by reference, so changes made to it show up after
        // notifyDataSetChanged.
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {


        ViewHodle hodle = new ViewHodle();
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_brand_list, null, false);
            hodle.text = view.findViewById(R.id.item_brand_name);
            // The holder caches the name TextView so a recycled row can skip the lookup.
            view.setTag(hodle);
        } else {
            hodle = (ViewHodle) view.getTag();
        }


        hodle.text.setText(mList.get(i).getArea_name());


        return view;


    }

    class ViewHodle {

        TextView text;
    }
}

/*
 * Shows value-added service entries in a list. Each row gives a service name and its phone number
 * in two TextViews from the item_shop_service_list layout. Views are recycled through a holder
 * stored as the view's tag.
 */
package com.zk.carparts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zk.carparts.R;
import com.zk.carparts.bean.ServiceBean;

import java.util.List;

/**
 * 增值服务ListView
 */

public class ServiceListAdapter extends BaseAdapter {

    private Context mContext;
    private List<ServiceBean.DataBean> mList;

    public ServiceListAdapter(Context context, List<ServiceBean.DataBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        // The list must be non-null; an empty list shows no rows.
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

        ViewHodle hodle = new ViewHodle();
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_shop_service_list, null, false);
            hodle.mTv_name = view.findViewById(R.id.tv_issl_name);
            hodle.mTv_phone = view.findViewById(R.id.tv_issl_phone);
            view.setTag(hodle);
        } else {
            hodle = (ViewHodle) view.getTag();
        }

        hodle.mTv_name.setText(mList.get(i).getService_name());
        // Both fields are rewritten on every bind, so a recycled row never keeps another entry's
        // text.
        hodle.mTv_phone.setText(mList.get(i).getService_tel() );
        return view;
    }


    public class ViewHodle {
        TextView mTv_name, mTv_phone;
    }

}

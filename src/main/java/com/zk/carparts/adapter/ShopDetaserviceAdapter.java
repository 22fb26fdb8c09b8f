/*
 * Lists a store's QQ entries in the service list item layout. The view with id tv_issl_phone is
 * hidden, and the one with id tv_issl_name shows the QQ value in gray. The holder fields are named
 * tv_mfcai_name and tv_mfcai_content but point at those two views.
 */
package com.zk.carparts.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zk.carparts.R;
import com.zk.carparts.bean.GetStoreInfoBean;

import java.util.List;

public class ShopDetaserviceAdapter extends BaseAdapter {

    private Context context;
    private List<GetStoreInfoBean.DataBean.QqBean> list;

    public ShopDetaserviceAdapter(Context context,List<GetStoreInfoBean.DataBean.QqBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VildHold vildHold;

        if (convertView == null) {
            vildHold = new VildHold();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shop_service_list, null);
            vildHold.tv_mfcai_name = convertView.findViewById(R.id.tv_issl_phone);
            // Hidden once at inflation and never shown again, so recycled rows stay hidden too.
            vildHold.tv_mfcai_name.setVisibility(View.GONE);
            vildHold.tv_mfcai_content = convertView.findViewById(R.id.tv_issl_name);
            vildHold.tv_mfcai_content.setTextColor(Color.parseColor("#8f8f91"));
            convertView.setTag(vildHold);
        } else {
            vildHold = (VildHold) convertView.getTag();
        }

        // Set on every call, since a recycled row may still show another entry's value.
        vildHold.tv_mfcai_content.setText(list.get(position).getQq());

        return convertView;
    }

    private class VildHold {
        private TextView tv_mfcai_name;
        private TextView tv_mfcai_content;
    }
}

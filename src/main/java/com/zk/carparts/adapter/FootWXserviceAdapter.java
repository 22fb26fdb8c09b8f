/*
 * Backs the WeChat popup list: each row shows one WechatBean's id in grey, using the shared
 * service-list layout with its second text view hidden.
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
import com.zk.carparts.bean.ZujiBean;

import java.util.List;

public class FootWXserviceAdapter extends BaseAdapter {
    private Context context;
    private List<ZujiBean.DataBean.WechatBean> list;

    public FootWXserviceAdapter(Context context, List<ZujiBean.DataBean.WechatBean> list) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        VildHold holder;

        // A recycled convertView already carries its holder as the tag, so inflation and lookups
        // only happen for new rows.
        if (convertView == null) {
            holder = new VildHold();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shop_service_list, null);
            holder.tv_mfcai_name = convertView.findViewById(R.id.tv_issl_phone);
            // The tv_issl_phone view is hidden, so only tv_issl_name shows the WeChat id.
            holder.tv_mfcai_name.setVisibility(View.GONE);
            holder.tv_mfcai_content = convertView.findViewById(R.id.tv_issl_name);
            holder.tv_mfcai_content.setTextColor(Color.parseColor("#8f8f91"));
            convertView.setTag(holder);
        } else {
            holder = (VildHold) convertView.getTag();
        }

        // The same position is used by FootListAdapter's item click to pick the id copied to the
        // clipboard.
        holder.tv_mfcai_content.setText(list.get(position).getWechat());

        return convertView;
    }

    private class VildHold {
        private TextView tv_mfcai_name, tv_mfcai_content;
    }
}

/*
 * Shows a store's fixed telephone numbers, one per row, in the comment item layout with its name
 * view hidden and its content view in blue. The hiding and colouring happen once, when a row is
 * inflated. The number text is rebound on every getView call, because a recycled row may have
 * shown another entry.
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

public class ShopDetailDianHuaAdapter extends BaseAdapter {

    private Context context;

    private List<GetStoreInfoBean.DataBean.FixedTelBean> list;

    public ShopDetailDianHuaAdapter(Context context, List<GetStoreInfoBean.DataBean.FixedTelBean> list) {
        this.context = context;

        this.list = list;
    }

    @Override
    public int getCount() {
        // There is one row per entry and no extra rows. The list must not be null.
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
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        VildHold vildHold;

        if (convertView == null) {
            vildHold = new VildHold();
            convertView = LayoutInflater.from(context).inflate(R.layout.message_fragment_comment_adapter_item, null);
            vildHold.tv_mfcai_name = convertView.findViewById(R.id.tv_mfcai_name);
            // Hidden only at inflation and never made visible again, so recycled rows stay hidden
            // as well.
            vildHold.tv_mfcai_name.setVisibility(View.GONE);
            vildHold.tv_mfcai_content = convertView.findViewById(R.id.tv_mfcai_content);
            vildHold.tv_mfcai_content.setTextColor(Color.parseColor("#0A67FB"));
            convertView.setTag(vildHold);
        } else {
            vildHold = (VildHold) convertView.getTag();
        }
        // Set on both paths so that a recycled row never keeps the previous number.
        vildHold.tv_mfcai_content.setText(list.get(i).getFixed_tel());

        return convertView;
    }

    private class VildHold {
        private TextView tv_mfcai_name;
        private TextView tv_mfcai_content;
    }
}

/*
 * Lists a store's fixed telephone numbers in gray, one per row, in the comment item layout with
 * the name view hidden. ShopDetailDianHuaAdapter shows the same entries in blue. This adapter
 * instead always shows the tv_mfcai_del view on the first row and hides it on the rest, with no
 * shop-type switch. Holders in the view tag spare recycled rows a second lookup of their views.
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

public class ShopDetailTelephoneAdapter extends BaseAdapter {

    private Context context;

    private List<GetStoreInfoBean.DataBean.FixedTelBean> list;

    public ShopDetailTelephoneAdapter(Context context, List<GetStoreInfoBean.DataBean.FixedTelBean> list) {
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
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        VildHold vildHold;

        if (convertView == null) {
            vildHold = new VildHold();
            convertView = LayoutInflater.from(context).inflate(R.layout.message_fragment_comment_adapter_item, null);
            vildHold.tv_mfcai_name = convertView.findViewById(R.id.tv_mfcai_name);
            vildHold.tv_mfcai_name.setVisibility(View.GONE);
            vildHold.tv_mfcai_content = convertView.findViewById(R.id.tv_mfcai_content);
            vildHold.tv_mfcai_content.setTextColor(Color.parseColor("#606063"));
            vildHold.tv_mfcai_del = convertView.findViewById(R.id.tv_mfcai_del);
            convertView.setTag(vildHold);
        } else {
            vildHold = (VildHold) convertView.getTag();
        }
        
        // Visibility is set on every call, so a recycled view that was row 0 hides del when it
        // returns for a later row. For example, with two numbers only row 0 shows it.
        if(i==0){
            vildHold.tv_mfcai_del.setVisibility(View.VISIBLE);
        }else {
            vildHold.tv_mfcai_del.setVisibility(View.GONE);
        }
        

        vildHold.tv_mfcai_content.setText(list.get(i).getFixed_tel());

        return convertView;
    }

    private class VildHold {
        private TextView tv_mfcai_name;
        private TextView tv_mfcai_content;
        
        private TextView tv_mfcai_del;
    }
}

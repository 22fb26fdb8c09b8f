/*
 * Lists a store's WeChat entries by reusing the service-list row layout. The phone TextView is
 * hidden, and each entry's WeChat value goes into the name TextView in gray. Styling is applied
 * only when a row is inflated, since a recycled row keeps it; each bind sets just the text.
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

public class ShopDeWXserviceAdapter extends BaseAdapter {

    private Context context;
    private List<GetStoreInfoBean.DataBean.WechatBean> list;

    public ShopDeWXserviceAdapter(Context context, List<GetStoreInfoBean.DataBean.WechatBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The list must be non-null; each entry produces one row.
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        VildHold hold = null;
        if (view == null) {
            hold = new VildHold();
            view = LayoutInflater.from(context).inflate(R.layout.item_shop_service_list, null);
            hold.tv_mfcai_name = view.findViewById(R.id.tv_issl_phone);
            // The field named tv_mfcai_name holds the layout's phone view, which is hidden.
            // tv_mfcai_content holds the name view, which shows the text.
            hold.tv_mfcai_name.setVisibility(View.GONE);
            hold.tv_mfcai_content = view.findViewById(R.id.tv_issl_name);
            hold.tv_mfcai_content.setTextColor(Color.parseColor("#8f8f91"));
            view.setTag(hold);
        } else {
            hold = (VildHold) view.getTag();
        }


        hold.tv_mfcai_content.setText(list.get(i).getWechat());

        return view;
    }

    private class VildHold {
        private TextView tv_mfcai_name;
        private TextView tv_mfcai_content;

    }
}

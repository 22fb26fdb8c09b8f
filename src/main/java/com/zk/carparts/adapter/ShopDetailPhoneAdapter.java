/*
 * Lists a store's mobile telephone numbers, one per row, in the comment item layout with the name
 * view hidden. How a row looks depends on shopTyp, which is passed in once. When it is 1, the
 * number turns gray and only the first row shows the tv_mfcai_del view. For any other value the
 * number keeps the blue set at inflation and the del view stays as the layout inflated it.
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

public class ShopDetailPhoneAdapter extends BaseAdapter {

    private Context context;

    private List<GetStoreInfoBean.DataBean.TelephonesBean> list;
    private int shopTyp;

    public ShopDetailPhoneAdapter(Context context, List<GetStoreInfoBean.DataBean.TelephonesBean> list, int shopTyp) {
        this.context = context;

        this.list = list;
        this.shopTyp = shopTyp;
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
            vildHold.tv_mfcai_content.setTextColor(Color.parseColor("#0A67FB"));
            
            vildHold.tv_mfcai_del = convertView.findViewById(R.id.tv_mfcai_del);
            convertView.setTag(vildHold);
        } else {
            vildHold = (VildHold) convertView.getTag();
        }

        // With shopTyp 1 and three numbers, row 0 shows the del view and rows 1 and 2 hide it.
        // Both branches set visibility, so a recycled former first row does not keep del visible
        // at a later position.
        if(shopTyp==1){
            vildHold.tv_mfcai_content.setTextColor(Color.parseColor("#606063"));
            if(i==0){
                vildHold.tv_mfcai_del.setVisibility(View.VISIBLE);
            }else {
                vildHold.tv_mfcai_del.setVisibility(View.GONE);
            }
        }
        
        // Rebound on every call so a recycled row shows this position's number.
        vildHold.tv_mfcai_content.setText(list.get(i).getTelephone());

        return convertView;
    }

    private class VildHold {
        private TextView tv_mfcai_name;
        private TextView tv_mfcai_content;
        
        private TextView tv_mfcai_del;
    }
}

/*
 * Lists the store names of a listed post's praises, one entry per item, with each name followed by
 * a comma. Each row's TextView is held in a holder stored as the view tag.
 */
package com.zk.carparts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zk.carparts.R;
import com.zk.carparts.bean.RecycleBean;

import java.util.List;

public class MessageFragmenPraiseAdapter extends BaseAdapter {
    private Context context;
    private List<RecycleBean.DataBean.PraiseBean> list;

    public MessageFragmenPraiseAdapter(Context context, List<RecycleBean.DataBean.PraiseBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The list must be non-null; an empty list gives no rows.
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
        VildHold hold;
        if (convertView == null) {
            hold = new VildHold();
            // Only new rows are inflated; recycled rows reuse the tagged holder.
            convertView = LayoutInflater.from(context).inflate(R.layout.message_fragmen_praise_adapter_item, null);
            hold.tv_mfpai_name = convertView.findViewById(R.id.tv_mfpai_name);
            convertView.setTag(hold);
        } else {
            hold = (VildHold) convertView.getTag();
        }

        // The comma is appended to every name, including the last entry.
        hold.tv_mfpai_name.setText(list.get(position).getStore_name() + ",");
        return convertView;
    }


    private class VildHold {
        private TextView tv_mfpai_name;
    }
}

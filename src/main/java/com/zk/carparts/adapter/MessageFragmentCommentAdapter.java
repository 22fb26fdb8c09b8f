/*
 * Lists up to six comments of one post; each row shows the commenter's store name with a
 * full-width colon, followed by the comment text.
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

public class MessageFragmentCommentAdapter extends BaseAdapter {
    private Context context;
    private List<RecycleBean.DataBean.CommentBean> list;

    public MessageFragmentCommentAdapter(Context context, List<RecycleBean.DataBean.CommentBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // Caps the row count at 6, so getView only sees positions 0–5 and later comments are not
        // shown; e.g. 9 comments give 6 rows.
        int count;
        if (list.size() > 6) {
            count = 6;
        }else {
            count = list.size();
        }
        return  count;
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
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        // Views are looked up once per inflated row and kept in the VildHold tag, so recycled rows
        // reuse them.
        VildHold hold;
        if (convertView == null) {
            hold = new VildHold();
            convertView = LayoutInflater.from(context).inflate(R.layout.message_fragment_comment_adapter_item, null);
            hold.tv_mfcai_name = convertView.findViewById(R.id.tv_mfcai_name);
            hold.tv_mfcai_content = convertView.findViewById(R.id.tv_mfcai_content);
            convertView.setTag(hold);
        } else {
            hold = (VildHold) convertView.getTag();
        }
        hold.tv_mfcai_name.setText(list.get(position).getStore_name()+"：");
        hold.tv_mfcai_content.setText(list.get(position).getContent());
        return convertView;
    }

    private class VildHold {
        private TextView tv_mfcai_name;
        private TextView tv_mfcai_content;
    }
}

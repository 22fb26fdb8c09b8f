/*
 * Lists comments on a post as "store name：content". When the adapter's user_id equals the id
 * returned by SharedfUtils.isGetUserId, a long press on a row opens a small popup with a delete
 * button. Tapping it passes the comment id and position to the registered OnItemClickListener and
 * closes the popup. The adapter never removes the comment itself, so the callback's owner must
 * update the list and refresh.
 */
package com.zk.carparts.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zk.carparts.R;
import com.zk.carparts.bean.MessageDetaliBean;
import com.zk.carparts.utils.SharedfUtils;

import java.util.List;

public class MessageDetaliAdapter extends BaseAdapter {
    private Context context;
    private List<MessageDetaliBean.DataBean.CommentBean> list;
    /**
     * This id is fixed for the adapter, so the ownership check gives the same answer for every
     * row: either all rows get the long-press menu or none do.
     */
    private String user_id;

    public MessageDetaliAdapter(Context context, List<MessageDetaliBean.DataBean.CommentBean> list, String user_id) {
        this.context = context;
        this.list = list;
        this.user_id = user_id;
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

        // A full-width colon separates the store name from the comment text.
        hold.tv_mfcai_name.setText(list.get(position).getStore_name() + "：");
        hold.tv_mfcai_content.setText(list.get(position).getContent());

        // The listener is set again on each bind so that the captured position and comment id
        // match the row being shown, not the row a recycled view showed before.
        if (user_id.equals(SharedfUtils.isGetUserId(context))) {
            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    //如果是本人才能删除  弹框删除
                    showPopupWindow(v, list.get(position).getComment_id(), position);
                    // Returning true consumes the long press, so no click is delivered after it.
                    return true;
                }
            });
        }
        return convertView;
    }

    /**
     * Row callbacks; of these, this adapter invokes only onDel, from the popup's delete button.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);

        void onDel(View view, String comment_id, int position);
    }

    private OnItemClickListener mOnItemClickListener;

    /**
     * This must be set before any delete is tapped, because the popup calls it without a null
     * check.
     */
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    //显示popupWindow
    private void showPopupWindow(View v, final String comment_id, final int position) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_window_del, null);
        // The popup is 200 by 120 pixels and focusable, so it takes input while it is shown.
        final PopupWindow popupWindow = new PopupWindow(contentView, 200, 120, true);
        TextView tv_pwd_del = contentView.findViewById(R.id.tv_pwd_del);
        tv_pwd_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs first and the popup is dismissed after it, whatever the
                // listener does.
                mOnItemClickListener.onDel(v, comment_id, position);
                popupWindow.dismiss();
            }
        });
        // A background drawable, here fully transparent, is set together with outside-touchable so
        // that a tap outside dismisses the popup on platform versions that require a background
        // for this.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        //设置点击屏幕其它地方让popupwindow消失
        popupWindow.setOutsideTouchable(true);
        // The popup is placed 100 px right of and 150 px up from the row's bottom-left corner, so
        // it overlaps the pressed row.
        popupWindow.showAsDropDown(v, 100, -150);
    }

    private class VildHold {
        private TextView tv_mfcai_name;
        private TextView tv_mfcai_content;
    }
}

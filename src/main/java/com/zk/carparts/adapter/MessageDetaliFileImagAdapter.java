/*
 * Shows a post's attached files as square thumbnails a quarter of the screen wide, each loaded
 * from its file path through Glide. The cell size is computed once in the constructor from the
 * default display's width. A play icon overlays every cell when num is 1 and is hidden otherwise.
 * Each cell keeps a holder as its view tag.
 */
package com.zk.carparts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.zk.carparts.R;
import com.zk.carparts.bean.MessageDetaliBean;

import java.util.List;

public class MessageDetaliFileImagAdapter extends BaseAdapter {
    private Context context;
    private List<MessageDetaliBean.DataBean.FileImgBean> list;
    /**
     * A mode flag for the whole grid: 1 shows the play overlay on every cell, and any other value
     * hides it.
     */
    private int num;

    private int width, item_width;

    public MessageDetaliFileImagAdapter(Context context, List<MessageDetaliBean.DataBean.FileImgBean> list, int num) {
        this.context = context;
        this.list = list;
        this.num = num;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        width = wm.getDefaultDisplay().getWidth();
        // Integer division; for example, a 1080 px wide display gives 270 px cells, and 1081 px
        // also gives 270.
        item_width = width / 4;
        int height = wm.getDefaultDisplay().getHeight();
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
            convertView = LayoutInflater.from(context).inflate(R.layout.message_fragmen_image_adapter_item, null);
            // The square size is applied only on inflation; recycled cells keep it because
            // item_width does not change.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(item_width, item_width);

            hold.iv_mfiai_image = convertView.findViewById(R.id.iv_mfiai_image);
            hold.iv_mfiai_play = convertView.findViewById(R.id.iv_mfiai_play);
            hold.iv_mfiai_image.setLayoutParams(layoutParams);

            convertView.setTag(hold);
        } else {
            hold = (VildHold) convertView.getTag();
        }

        Glide.with(context).load(list.get(position).getFilepath()).into(hold.iv_mfiai_image);

        // Both branches set visibility, because a recycled cell would otherwise keep its earlier
        // state.
        if (num == 1) {
            hold.iv_mfiai_play.setVisibility(View.VISIBLE);
        } else {
            hold.iv_mfiai_play.setVisibility(View.GONE);
        }

        return convertView;
    }


    private class VildHold {
        private ImageView iv_mfiai_image;
        private ImageView iv_mfiai_play;
    }
}

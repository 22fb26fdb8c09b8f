/*
 * Feeds a grid of store images, one square cell per image and no extra tiles. The constructor
 * measures the display once and fixes the cell side at a sixth of its width. getView applies that
 * size only when it inflates a cell and otherwise reuses the holder from the view tag, then loads
 * the image's file path into it with Glide.
 */
package com.zk.carparts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.zk.carparts.R;
import com.zk.carparts.bean.GetStoreInfoBean;

import java.util.List;

public class ShopDetailImageAdapter extends BaseAdapter {

    private Context context;
    private List<GetStoreInfoBean.DataBean.ImageBean> list;
    private int width;
    private int item_width;

    public ShopDetailImageAdapter(Context context, List<GetStoreInfoBean.DataBean.ImageBean> list) {
        this.context = context;
        this.list = list;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        width = wm.getDefaultDisplay().getWidth();
        // Integer division truncates: a 720-pixel display gives 120 and a 1080-pixel display gives
        // 180.
        item_width = width / 6;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        VildHold vildHold;

        if (convertView == null) {
            vildHold = new VildHold();
            convertView = LayoutInflater.from(context).inflate(R.layout.message_fragmen_image_adapter_item, null);
            RelativeLayout.LayoutParams params;
            // The two lines below overwrite the AUTO_FIT values, so the image view ends up square
            // at item_width.
            params = new RelativeLayout.LayoutParams(GridView.AUTO_FIT, GridView.AUTO_FIT);
            params.width = item_width;
            params.height = item_width;
            vildHold.iv_mfiai_image = convertView.findViewById(R.id.iv_mfiai_image);
            vildHold.iv_mfiai_image.setLayoutParams(params);
            convertView.setTag(vildHold);
        } else {
            vildHold = (VildHold) convertView.getTag();
        }
        // Loaded on every call, recycled or not, so a reused cell shows the image for its current
        // position.
        Glide.with(context).load(list.get(position).getFilepath()).into(vildHold.iv_mfiai_image);
        return convertView;
    }

    private class VildHold {
        private ImageView iv_mfiai_image;
    }
}

/*
 * Feeds a grid of store images followed by one add-photo tile. getCount reports one more cell than
 * there are images, and getView loads each image's file path with Glide, showing the
 * send_add_photo resource in the extra last cell. Cells are squares a sixth of the display width.
 * That size is measured once in the constructor and applied only when a cell is first inflated;
 * recycled cells reuse the holder kept in their tag.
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

public class ShopDetaiIaddIconAdapter extends BaseAdapter {

    private Context context;
    private List<GetStoreInfoBean.DataBean.ImageBean> list;
    private int width;
    private int item_width;

    /**
     * The width is read only here. On a 1080-pixel-wide display item_width is 180, so every tile
     * is 180 by 180 pixels.
     */
    public ShopDetaiIaddIconAdapter(Context context,  List<GetStoreInfoBean.DataBean.ImageBean> list) {
        this.context = context;
        this.list = list;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        width = wm.getDefaultDisplay().getWidth();
        item_width = width / 6;
        wm.getDefaultDisplay().getHeight();
    }

    @Override
    public int getCount() {
        // Both branches equal size plus one, so an empty list still yields a single add tile. The
        // list must not be null.
        return list.size()==0?1:list.size()+1;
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
        final VildHold vildHold;

        if (convertView == null) {
            vildHold = new VildHold();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shop_image, null);
            RelativeLayout.LayoutParams params;
            params = new RelativeLayout.LayoutParams(GridView.AUTO_FIT, GridView.AUTO_FIT);
            params.width = item_width;
            params.height = item_width;
            vildHold.iv_mfiai_image = convertView.findViewById(R.id.shopInfo_iv_icon);
            vildHold.shopInfo_icon_del = convertView.findViewById(R.id.shopInfo_iv_icon_del);
            vildHold.iv_mfiai_image.setLayoutParams(params);
            convertView.setTag(vildHold);
        } else {
            vildHold = (VildHold) convertView.getTag();
        }
        
        // Positions past the last image get the placeholder. Setting it on every call also
        // replaces an image that a recycled cell had shown.
        if(list != null && position<list.size()){
            Glide.with(context).load(list.get(position).getFilepath()).into(vildHold.iv_mfiai_image);
        }else {// 默认 添加
            vildHold.iv_mfiai_image.setImageResource(R.mipmap.send_add_photo);
        }
        
        

        return convertView;
    }

    public class VildHold {
        private ImageView iv_mfiai_image;
        public ImageView shopInfo_icon_del;
        }
}

/*
 * Backs the store list. Each row shows the store photo, name and business text, plus two status
 * images: one for certification and one for is_sort. getView inflates item_carlist only when no
 * recycled view is offered; otherwise it takes the holder from the view tag. It then rebinds the
 * photo, name, business and both badges from the DataBean at that position.
 */
package com.zk.carparts.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zk.carparts.R;
import com.zk.carparts.bean.GetAllStoreBean;

import java.util.List;

public class ShopListAdapter extends BaseAdapter {

    private  Context mContext;
    private List<GetAllStoreBean.DataBean> mList;
    private String user_type;
    
    public ShopListAdapter(Context mContext,List<GetAllStoreBean.DataBean> mList,String user_type){
        this.mContext = mContext;
        this.mList = mList;
        this.user_type = user_type;
    }
    
    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A fresh holder is built on every call but kept only when a row is inflated. On the
        // recycled path it is replaced by the one stored in the tag.
        ViewHodle hodle = new ViewHodle();
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_carlist, null);
            hodle.itemcarlist_iv_grid = convertView.findViewById(R.id.itemcarlist_iv_grid);
            hodle.itemcarlist_tv_name = convertView.findViewById(R.id.itemcarlist_tv_name);
            hodle.itemcarlist_tv_brand = convertView.findViewById(R.id.itemcarlist_tv_brand);
            hodle.itemcarlist_tv_b = convertView.findViewById(R.id.itemcarlist_tv_b);
            hodle.itemcarlist_tv_statu = convertView.findViewById(R.id.itemcarlist_tv_statu);
            hodle.itemcarlist_tv_tj = convertView.findViewById(R.id.itemcarlist_tv_tj);
            hodle.itemcarlist_tv_time = convertView.findViewById(R.id.itemcarlist_tv_time);
            convertView.setTag(hodle);
        } else {
            hodle = (ViewHodle) convertView.getTag();
        }

        // TextUtils.isEmpty treats null the same as empty, so a store with no photo path gets the
        // logo_fang image instead of a Glide load. Setting it here also clears a photo left behind
        // by a recycled row.
        if (!TextUtils.isEmpty(mList.get(position).getPhoto())) {
            Glide.with(mContext).load(mList.get(position).getPhoto()).into(hodle.itemcarlist_iv_grid);
        } else {
            hodle.itemcarlist_iv_grid.setImageResource(R.mipmap.logo_fang);
        }

        hodle.itemcarlist_tv_name.setText(mList.get(position).getStore_name());
        hodle.itemcarlist_tv_brand.setText(mList.get(position).getBusiness());
        
        // getCertification must not be null, since equals is called on it. Only "1" selects the
        // blue badge; any other value gets the gray one.
        if(mList.get(position).getCertification().equals("1")){
            hodle.itemcarlist_tv_statu.setImageResource(R.mipmap.authentication_blue);
        }else {
            hodle.itemcarlist_tv_statu.setImageResource(R.mipmap.authentication_gray);
        }
        
        // Must not be null. "1" shows the red hot badge and any other value the gray one.
        String is_sort = mList.get(position).getIs_sort();
        if(is_sort.equals("1")){
            hodle.itemcarlist_tv_tj.setImageResource(R.mipmap.hot_red);
        }else {
            hodle.itemcarlist_tv_tj.setImageResource(R.mipmap.hot_gray);
        }

        return convertView;

    }

    /**
     * Caches the row's views so that findViewById runs only once per inflated row.
     * itemcarlist_tv_statu and itemcarlist_tv_tj are ImageViews that receive the badge resources.
     */
    private class ViewHodle {
        private ImageView itemcarlist_iv_grid;        //图片
        private TextView itemcarlist_tv_name;     //名称
        private TextView itemcarlist_tv_brand;
        private TextView itemcarlist_tv_b;
        private ImageView itemcarlist_tv_statu;     //状态
        private ImageView itemcarlist_tv_tj;
        private TextView itemcarlist_tv_time;     //时间
    }
}

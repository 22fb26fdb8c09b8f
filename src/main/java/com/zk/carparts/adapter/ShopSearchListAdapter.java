/*
 * ListView adapter for store search results. Each row shows the store photo (or a default logo),
 * the name, the business text, a certification badge and a recommendation icon. Row views are
 * reused through a holder kept in the view's tag, so the findViewById lookups run only when a row
 * is first inflated.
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
import com.zk.carparts.bean.HomeSearchListBean;

import java.util.List;

public class ShopSearchListAdapter extends BaseAdapter {


    private Context mContext;
    private List<HomeSearchListBean.DataBean> mList;


    public ShopSearchListAdapter(Context context, List<HomeSearchListBean.DataBean> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The list position serves as the row id, so ids are not stable across data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // This new holder is filled only when a row is inflated. For a recycled row it is replaced
        // by the holder stored in the tag.
        ViewHodle viewHodle = new ViewHodle();
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_carlist, null);
            viewHodle.itemcarlist_iv_grid = convertView.findViewById(R.id.itemcarlist_iv_grid);
            viewHodle.itemcarlist_tv_name = convertView.findViewById(R.id.itemcarlist_tv_name);
            viewHodle.itemcarlist_tv_brand = convertView.findViewById(R.id.itemcarlist_tv_brand);
            viewHodle.itemcarlist_tv_statu = convertView.findViewById(R.id.itemcarlist_tv_statu);
            viewHodle.itemcarlist_tv_tj = convertView.findViewById(R.id.itemcarlist_tv_tj);
            convertView.setTag(viewHodle);
        } else {
            viewHodle = (ViewHodle) convertView.getTag();
        }
        // TextUtils.isEmpty treats null and "" alike, so either one shows the default logo.
        if (!TextUtils.isEmpty(mList.get(position).getPhoto())) {

            Glide.with(mContext).load(mList.get(position).getPhoto()).into(viewHodle.itemcarlist_iv_grid);

        } else {
            viewHodle.itemcarlist_iv_grid.setImageResource(R.mipmap.logo_fang);
        }

        viewHodle.itemcarlist_tv_name.setText(mList.get(position).getStore_name());
        viewHodle.itemcarlist_tv_brand.setText(mList.get(position).getBusiness());
        // "1" gives the blue badge and any other value gives grey. The value must not be null,
        // because equals is called on it.
        if (mList.get(position).getCertification().equals("1")) {
            viewHodle.itemcarlist_tv_statu.setImageResource(R.mipmap.authentication_blue);
        } else {
            viewHodle.itemcarlist_tv_statu.setImageResource(R.mipmap.authentication_gray);

        }
        String is_recommend = mList.get(position).getIs_recommend();
        // Only "1" and "0" set an icon. Any other value leaves whatever icon the reused row last
        // showed.
        if (is_recommend.equals("1")) {
            viewHodle.itemcarlist_tv_tj.setImageResource(R.mipmap.hot_red);
        } else if (is_recommend.equals("0")) {
            viewHodle.itemcarlist_tv_tj.setImageResource(R.mipmap.hot_gray);
        }

        return convertView;
    }


    private class ViewHodle {
        private ImageView itemcarlist_iv_grid;
        private TextView itemcarlist_tv_name;
        private TextView itemcarlist_tv_brand;
        private ImageView itemcarlist_tv_statu;
        private ImageView itemcarlist_tv_tj;

    }

}

package com.zk.carparts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.zk.carparts.R;
import com.zk.carparts.bean.BrandBean;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 品牌弹窗
 */
public class BrandpopGridAdapter extends BaseAdapter {

    private ArrayList<BrandBean.DataBean> mList;
    private Context mContext;
    private String brand_id;

    /**
     * brand_id holds the selected id or ids as one string and must not be null, since getView
     * splits it.
     */
    public BrandpopGridAdapter(Context mContext, ArrayList<BrandBean.DataBean> mList, String brand_id) {
        this.mContext = mContext;
        this.mList = mList;
        this.brand_id = brand_id;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodle hodle = new ViewHodle();
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_brand_grid, null, false);
            hodle.text = convertView.findViewById(R.id.item_brand_cb);
            convertView.setTag(hodle);
        } else {
            hodle = (ViewHodle) convertView.getTag();
        }
        // A cell is highlighted when its brand id is one of the comma-separated ids in brand_id.
        // Both branches set colour and background so a recycled cell drops its previous style.
        if (Arrays.asList(brand_id.split(",")).contains(String.valueOf(mList.get(position).getBrand_id()))) {
            hodle.text.setTextColor(mContext.getResources().getColor(R.color.colorText));
            hodle.text.setBackgroundResource(R.drawable.login_btn_login);
        } else {
            hodle.text.setTextColor(mContext.getResources().getColor(R.color.color_pwd_text));
            hodle.text.setBackgroundResource(R.drawable.city_sel_hui);
        }
        hodle.text.setText(mList.get(position).getBrand_name());
        return convertView;
    }

    public class ViewHodle {
        public CheckBox text;
    }

    /**
     * Replaces the selection string; the grid redraws only after notifyDataSetChanged.
     */
    public void setBrandId(String brand_id) {
        this.brand_id = brand_id;
    }
}

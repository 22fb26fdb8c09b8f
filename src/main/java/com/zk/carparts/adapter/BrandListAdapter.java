/*
 * Backs a list of SeriesBean.DataBean rows, showing each row's brand type name in an
 * item_brand_list view. Row views are recycled through convertView with a ViewHodle stored as the
 * tag, so lookups happen once per inflated view. The adapter keeps the list object it was given,
 * so changes to that list show after the list view is told to refresh.
 */
package com.zk.carparts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zk.carparts.R;
import com.zk.carparts.bean.SeriesBean;

import java.util.ArrayList;

/**
 * 品牌列表
 */
public class BrandListAdapter extends BaseAdapter {
    private ArrayList<SeriesBean.DataBean> mList;
    private Context mContext;

    public BrandListAdapter(Context context, ArrayList<SeriesBean.DataBean> mList) {
        this.mContext = context;
        this.mList = mList;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // This fresh holder is only kept for newly inflated rows; a recycled row swaps it for the
        // holder in its tag.
        ViewHodle hodle = new ViewHodle();
        if (convertView == null) {
            // Inflating with a null parent means the row root's layout parameters from XML are not
            // applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_brand_list, null, false);
            hodle.text = convertView.findViewById(R.id.item_brand_name);
            hodle.brand_icon = convertView.findViewById(R.id.item_brand_icon);
            convertView.setTag(hodle);
        } else {
            hodle = (ViewHodle) convertView.getTag();
        }

        hodle.text.setText(mList.get(position).getBrand_type_name());
        return convertView;
    }

    public class ViewHodle {
        TextView text;
        public ImageView brand_icon;
    }
}

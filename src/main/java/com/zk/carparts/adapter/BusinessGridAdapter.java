package com.zk.carparts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.zk.carparts.R;
import com.zk.carparts.bean.BusinessBean;

import java.util.Arrays;
import java.util.List;

/**
 * Grid of business options, highlighting those whose ids are listed in numP.
 */
public class BusinessGridAdapter extends BaseAdapter {
    private List<BusinessBean.DataBean> mList;
    private Context mContext;
    private String numP;

    /**
     * numPos holds the selected ids as one string and must not be null, since getView calls
     * split on it.
     */
    public BusinessGridAdapter(Context mContext, List<BusinessBean.DataBean> mList, String numPos) {
        this.mContext = mContext;
        this.mList = mList;
        this.numP = numPos;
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

        hodle.text.setText(mList.get(position).getName());

        // A cell is highlighted when its business id is one of the comma-separated ids in numP.
        // Both branches set colour and background so a recycled cell drops its previous style.
        if (Arrays.asList(numP.split(",")).contains(String.valueOf(mList.get(position).getBusiness_id()))) {
            hodle.text.setTextColor(mContext.getResources().getColor(R.color.colorText));
            hodle.text.setBackgroundResource(R.drawable.login_btn_login);
        } else {
            hodle.text.setTextColor(mContext.getResources().getColor(R.color.color_pwd_text));
            hodle.text.setBackgroundResource(R.drawable.city_sel_hui);
        }
        return convertView;
    }

    public class ViewHodle {
        public CheckBox text;
    }
}

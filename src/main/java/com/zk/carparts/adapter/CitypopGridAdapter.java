package com.zk.carparts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.zk.carparts.R;
import com.zk.carparts.bean.CityBean;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 城市弹窗
 */
public class CitypopGridAdapter extends BaseAdapter {

    private ArrayList<CityBean.DataBean> mList;
    private Context mContext;
    private String cityId;

    /**
     * cityId holds the selected area ids as one string and must not be null, since getView calls
     * split on it.
     */
    public CitypopGridAdapter(Context mContext, ArrayList<CityBean.DataBean> mList, String cityId) {
        this.mContext = mContext;
        this.mList = mList;
        this.cityId = cityId;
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

        hodle.text.setText(mList.get(position).getArea_name());

        // A cell is highlighted when its area id is one of the comma-separated ids in cityId.
        // Both branches set colour and background so a recycled cell drops its previous style.
        if (Arrays.asList(cityId.split(",")).contains(String.valueOf(mList.get(position).getArea_id()))) {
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

    /**
     * Replaces the selection string; the grid redraws only after notifyDataSetChanged.
     */
    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

}

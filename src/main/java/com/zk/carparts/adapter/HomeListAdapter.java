/*
 * Lists series names and highlights one selected row. mSelect holds the highlighted position.
 * changeSelected moves it and triggers a redraw, and getView compares each position with it to
 * choose the background and text colour. Rows reuse a holder stored as the view tag.
 */
package com.zk.carparts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zk.carparts.R;
import com.zk.carparts.bean.SeriesBean;

import java.util.ArrayList;

public class HomeListAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<SeriesBean.DataBean> mList;
    /**
     * Starts at 0, so the first row is highlighted before any selection is made.
     */
    int mSelect = 0;

    public HomeListAdapter(Context context, ArrayList<SeriesBean.DataBean> list) {
        mContext = context;
        mList = list;
    }

    // 刷新颜色状态
    public void changeSelected(int positon) {
        // Redraws only when the position actually changes; repeated calls with the current
        // position do nothing.
        if (positon != mSelect) {
            mSelect = positon;
            notifyDataSetChanged();
        }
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        // This holder is discarded for recycled views in favour of the one in the tag.
        ViewHodle hodle = new ViewHodle();
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_home_list, null, false);
            hodle.text = view.findViewById(R.id.itemHome_tv_list);
            view.setTag(hodle);
        } else {
            hodle = (ViewHodle) view.getTag();
        }
        hodle.text.setText(mList.get(i).getBrand_type_name());
        // Both branches set the background and colour, because a recycled row may still carry the
        // highlighted style of the row it showed before.
        if (mSelect == i) {
            view.setBackgroundResource(R.drawable.home_list_slect_bg);
            hodle.text.setTextColor(mContext.getResources().getColor(R.color.colorText));
        } else {
            // 非选中的位置
            view.setBackgroundResource(R.drawable.list_home_backg);
            hodle.text.setTextColor(mContext.getResources().getColor(R.color.color_home_list));
        }
        return view;
    }

    class ViewHodle {
        TextView text;
    }
}

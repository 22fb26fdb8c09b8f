/*
 * Shows the user's posted messages grouped by date. Each row carries a date header and a nested
 * list driven by a PersonSendMessAdapter over that group's messages. A delete tap in a nested row
 * runs showDle, which opens a confirmation popup. delEvent then sends a signed request to the
 * delete endpoint. On success it removes the message from its group, drops the group if it became
 * empty, and refreshes both adapters.
 */
package com.zk.carparts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zk.carparts.R;
import com.zk.carparts.bean.BaseBean;
import com.zk.carparts.bean.MineSendMessBean;
import com.zk.carparts.utils.LLog;
import com.zk.carparts.utils.Md5Utils;
import com.zk.carparts.utils.SharedfUtils;
import com.zk.carparts.utils.ShowPopUtils;
import com.zk.carparts.utils.ToastUtil;
import com.zk.carparts.view.NoRollListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

/**
 * 个人中心进入之后发送的消息  按时间分类 adapter
 */

public class PresonalSendAdapter extends BaseAdapter {

    List<MineSendMessBean> mList;
    private Context mContext;
    /**
     * Holds the nested adapter created by the most recent getView call; delEvent notifies it after
     * removing an item.
     */
    private PersonSendMessAdapter adapter;

    public PresonalSendAdapter(Context context, List<MineSendMessBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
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
    public View getView(final int position, View view, ViewGroup viewGroup) {


        ViewHodle hodle = new ViewHodle();
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_mine_send_mess, null, false);
            hodle.mTv_time = view.findViewById(R.id.tv_imsm_time);
            hodle.mTv_day = view.findViewById(R.id.tv_imsm_day);
            hodle.mLv_mess = view.findViewById(R.id.lv_imsm_preson_mess);

            view.setTag(hodle);
        } else {
            hodle = (ViewHodle) view.getTag();

        }
        MineSendMessBean bean = mList.get(position);
        if (bean.getTime() != null) {
            //网络请求的时间不为空
            if (bean.getTime().equals(timeyear())) {
                hodle.mTv_time.setVisibility(View.INVISIBLE);
                hodle.mTv_day.setVisibility(View.INVISIBLE);

            } else {
                //隐藏时分显示几月几日
                hodle.mTv_time.setVisibility(View.VISIBLE);
                hodle.mTv_day.setVisibility(View.VISIBLE);
                //取出时间
                String time = bean.getTime().toString();
                //取出月份
                String month = time.substring(5, 7);
                //取出时间  不设置时分秒
                String day = time.substring(8, 10);
                //设置字体加粗
                hodle.mTv_time.getPaint().setFakeBoldText(true);
                //赋值
                hodle.mTv_time.setText(day);
                hodle.mTv_day.setText(month + "月");
            }
        }

        //listView
        adapter = new PersonSendMessAdapter(mContext, mList.get(position).getPersonEventBeenData());
        hodle.mLv_mess.setAdapter(adapter);
        // position2 is the message's index inside the group and position is the group's index in
        // mList; both are passed on to delEvent.
        adapter.setOnItemClickListener(new PersonSendMessAdapter.Callback() {
            @Override
            public void click(View view, int event_id, int position2) {
                //删除
                showDle(view, event_id, position2, position);
            }
        });
        return view;
    }

    //获取当前时间
    public static String timeyear() {
        // Uses the device's default time zone and locale, so "today" follows the device clock.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        return formatter.format(curDate);
    }

    private void showDle(View v, final int event_id, final int position, final int perPosi) {
        final ShowPopUtils showPopUtils =new ShowPopUtils();
        showPopUtils.showDelEvent(mContext, v);
        // The network call runs only when the popup's delete text is tapped, and the popup closes
        // right after.
        TextView tv_del = showPopUtils.getV().findViewById(R.id.pop_tv_del);
        tv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                delEvent(event_id, position, perPosi);
                showPopUtils.dismiss();
            }
        });
    }

    //删除发布
    private void delEvent(final int eventId, final int position, final int perPosi) {


        String s = "YOUR_APP_SECRETAPP_IDYOUR_APP_ID" +
                "events_id" + eventId +
                "user_id" + SharedfUtils.isGetUserId(mContext);
        // The signature is the uppercase MD5 of a fixed prefix followed by the events_id and
        // user_id name-value pairs, joined without separators. The same values are also sent as
        // query parameters.
        String sign = Md5Utils.getMD5(s).toUpperCase();

        OkHttpUtils.get().url("http://api.example/carparts/api/Personal/delEvent")

                .addParams("APP_ID", "YOUR_APP_ID")
                .addParams("sign", sign)
                .addParams("events_id", eventId + "")
                .addParams("user_id", SharedfUtils.isGetUserId(mContext))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Network failures are only logged, and the list is left unchanged.
                        LLog.d(getClass(), e + "");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LLog.d(getClass(), "event", response);
                        Gson gson = new Gson();
                        BaseBean bean = gson.fromJson(response, BaseBean.class);
                        // Only code 200 changes the list; any other code leaves the rows as they
                        // are and shows no message.
                        if (bean.getCode() == 200) {
                            //列表请返回后删除对应数据
                            mList.get(perPosi).getPersonEventBeenData().remove(position);
                            adapter.notifyDataSetChanged();
                            if (mList.get(perPosi).getPersonEventBeenData().size() == 0) {
                                mList.remove(perPosi);
                            }
                            // Refreshing the outer adapter rebinds every visible row, which builds
                            // fresh nested adapters over the updated lists.
                            PresonalSendAdapter.this.notifyDataSetChanged();
                            ToastUtil.showShort(mContext, bean.getMsg());
                        }

                    }
                });
    }

    class ViewHodle {
        TextView mTv_time, mTv_day;
        NoRollListView mLv_mess;
    }
}

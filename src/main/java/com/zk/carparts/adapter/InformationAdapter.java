/*
 * Lists messages with an avatar, sender name, content, read state and a relative time. getView
 * fills each row through a holder kept as the view tag. times turns a Unix timestamp in seconds
 * into a label, using timeyear, timeNoyear or timeHM for the absolute forms. Every helper
 * multiplies seconds by 1000 before building a Date, and all formatting uses the default time
 * zone.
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
import com.zk.carparts.bean.GetMsgBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class InformationAdapter extends BaseAdapter {
    private Context context;
    private List<GetMsgBean.DataBean> list;

    public InformationAdapter(Context context, List<GetMsgBean.DataBean> list) {
        this.context = context;
        this.list = list;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        VildHold hold;
        if (convertView == null) {
            hold = new VildHold();
            convertView = LayoutInflater.from(context).inflate(R.layout.information_adapter_item, null);
            hold.iv_iai_photo = convertView.findViewById(R.id.iv_iai_photo);
            hold.tv_iai_name = convertView.findViewById(R.id.tv_iai_name);
            hold.tv_iai_read = convertView.findViewById(R.id.tv_iai_read);
            hold.tv_iai_content = convertView.findViewById(R.id.tv_iai_content);
            hold.tv_iai_time = convertView.findViewById(R.id.tv_iai_time);

            convertView.setTag(hold);
        } else {
            hold = (VildHold) convertView.getTag();
        }
        Glide.with(context).load(list.get(position).getPhoto()).into(hold.iv_iai_photo);
        hold.tv_iai_name.setText(list.get(position).getUser_name());
        // A message with no text (null or empty) is shown with the fixed label "赞".
        if (TextUtils.isEmpty(list.get(position).getContent())) {
            hold.tv_iai_content.setText("赞");
        } else {
            hold.tv_iai_content.setText(list.get(position).getContent());
        }


        times(list.get(position).getRequest_time(), hold.tv_iai_time);

        // is_read must be non-null. Only "1" and "0" set the label, so any other value leaves
        // whatever text a recycled row held before.
        String is_read = list.get(position).getIs_read();
        if (is_read.equals("1")) {
            hold.tv_iai_read.setText("已读");
        } else if (is_read.equals("0")) {
            hold.tv_iai_read.setText("未读");
        }

        return convertView;
    }

    /**
     * Formats a seconds timestamp as month-day and hour:minute without the year.
     */
    public static String timeNoyear(long timess) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
        return sdf.format(new Date(timess * 1000));
    }

    /**
     * Formats a seconds timestamp as hour:minute only, which is used after the "昨天" prefix.
     */
    public static String timeHM(long timess) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        return sdf.format(new Date(timess * 1000));
    }

    /**
     * Formats a seconds timestamp with the full year, which is used once the message is more than
     * 365 days old.
     */
    public static String timeyear(long timess) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return sdf.format(new Date(timess * 1000));
    }

    String time;

    /**
     * Writes a relative time for times, in seconds, into the view. Over 365 whole days shows the full
     * date, and one day or more shows "昨天 HH:mm" or MM-dd. Less than a day shows hours, minutes or
     * "刚刚".
     */
    private void times(long times, TextView tv_dci_time) {
        // The message time and the current time are formatted and then parsed back with one
        // pattern, which drops milliseconds so both sides compare at whole seconds.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time = sdf.format(new Date(times * 1000));

        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String ss = sdf1.format(new Date());

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        java.util.Date date = null;
        long day;
        long hour;
        long min;
        long year;
        try {
            date = formatter.parse(ss);// 将字符型转换成日期型

            java.util.Date mydate = formatter.parse(time);

            // The difference from now in milliseconds; a timestamp in the future makes it
            // negative.
            long lDate = date.getTime() - mydate.getTime();
            // 判断年的时间差
            year = lDate / (24 * 60 * 60 * 1000) - 365;
            // 判断天的时间差
            day = lDate / (24 * 60 * 60 * 1000);
            // hour is what remains after whole days, and min is what remains after whole hours.
            // For example, 26h 30m ago gives lDate 95,400,000, day 1, hour 2 and min 30.
            hour = (lDate - day * (24 * 60 * 60 * 1000)) / (60 * 60 * 1000);
            min = (lDate - day * (24 * 60 * 60 * 1000) - hour * (60 * 60 * 1000)) / (60 * 1000);
            // year is day minus 365, so this branch needs at least 366 whole days; 400 days gives
            // year 35.
            if (year >= 1) {
                tv_dci_time.setText(timeyear(times));
            }else if (day > 0) {
                // Compares the dates (characters 0-9 of yyyy-MM-dd). Sent on the calendar day
                // before today counts as yesterday. Any other date shows MM-dd.
                String time1 = sdf1.format(new Date(date.getTime() - 24 * 60 * 60 * 1000)).substring(0, 10);
                // time still holds the message time formatted as yyyy-MM-dd HH:mm:ss, so the first
                // 10 characters are its date.
                String time2 = time.substring(0, 10);
                if (time1.equals(time2)) {
                    tv_dci_time.setText("昨天 " + timeHM(times));
                } else {
                    tv_dci_time.setText(timeNoyear(times));
                }
            } else if (hour > 0) {
                // Reached only when day is 0. For example, 3h 50m ago shows "3小时前", because hours
                // are truncated rather than rounded.
                tv_dci_time.setText(hour + "小时前");
            } else {
                // Exactly one minute still counts as "刚刚". For example, 90 s gives min 1 and shows
                // "刚刚", while 150 s shows "2分钟前". A future timestamp leaves hour and min at zero
                // or below, so it also ends here.
                if (min > 1) {
                    tv_dci_time.setText(min + "分钟前");
                } else {
                    tv_dci_time.setText("刚刚");
                }
            }
        } catch (ParseException e) {
            // On a parse failure no text is set, so the label keeps its previous content.
            e.printStackTrace();
        }

    }


    private class VildHold {
        private ImageView iv_iai_photo;
        private TextView tv_iai_name;
        private TextView tv_iai_content;
        private TextView tv_iai_time;
        private TextView tv_iai_read;
    }
}

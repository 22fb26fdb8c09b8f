/*
 * Binds a list of posts (RecycleBean.DataBean) into list rows. Each row shows the store name,
 * type, phone, text, a relative post time, an avatar, comments, likes and an image grid. getView
 * inflates a row or reuses one through the ViodHould holder, fills it from the item at position,
 * and builds new child adapters for comments, likes and images on every bind. Most taps start
 * activities directly through the Context: the detail screen, the dialer, the video player or the
 * image viewer. The one exception is iv_mfai_dz, whose tap goes to the listener given through
 * setOnItemClickListener. The adapter reads the caller's list object directly, so the list must
 * change only together with notifyDataSetChanged.
 */
package com.zk.carparts.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zk.carparts.R;
import com.zk.carparts.activity.FangDaActivity;
import com.zk.carparts.activity.MessageDetaliActivity;
import com.zk.carparts.activity.VedioPlayActivity;
import com.zk.carparts.bean.RecycleBean;
import com.zk.carparts.utils.PhoneUtils;
import com.zk.carparts.view.HorizontalListView;
import com.zk.carparts.view.InnerGridView;
import com.zk.carparts.view.NoRollListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MessageFragmentAdapter extends BaseAdapter {

    /**
     * Rows read this list by index on every bind and in every click handler, so its size and order
     * must match what the list view last saw.
     */
    private List<RecycleBean.DataBean> list;
    private Context context;
    private String user_id;
    /**
     * Passed unchanged as the third argument of onComment when iv_mfai_dz is tapped.
     */
    String isPanDuanZan;
    /**
     * Set only through setOnItemClickListener, and it must be non-null before iv_mfai_dz is
     * tapped, because that click calls it without a check.
     */
    private OnItemClickListener mOnItemClickListener;
    public MessageFragmentAdapter(Context context, List<RecycleBean.DataBean> list, String user_id) {
        this.context = context;
        this.list = list;
        this.user_id = user_id;

    }

    @Override
    public int getCount() {
        // One row per post; the list must be non-null.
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
    public View getView(final int position, View convertView, ViewGroup viewGroup) {

        // Holder pattern: a new row is inflated, its views are looked up once and stored as the
        // row's tag, and a recycled convertView reuses them. Every view below is then set again
        // for the new position, because a recycled row still shows the last post bound to it.
        final ViodHould hold;
        if (convertView == null) {
            hold = new ViodHould();
            convertView = LayoutInflater.from(context).inflate(R.layout.message_fragment_adapter_item, null);
            //        商铺头像
            hold.iv_mfai_imag = convertView.findViewById(R.id.iv_mfai_imag);
            hold.iv_mfai_dh = convertView.findViewById(R.id.iv_mfai_dh);
            hold.iv_mfai_sanjiao = convertView.findViewById(R.id.iv_mfai_sanjiao);
//        商铺图片
            hold.igv_mfai_ima = convertView.findViewById(R.id.igv_mfai_ima);
            hold.iv_mfai_dz = convertView.findViewById(R.id.iv_mfai_dz);
//        商铺名称
            hold.tv_mfai_name = convertView.findViewById(R.id.tv_mfai_name);
//        商铺类型
            hold.tv_mfai_type = convertView.findViewById(R.id.tv_mfai_type);
            hold.tv_mfai_phone = convertView.findViewById(R.id.tv_mfai_phone);
//        商铺内容
            hold.tv_mfai_content = convertView.findViewById(R.id.tv_mfai_content);
//        发表时间
            hold.tv_mfai_time = convertView.findViewById(R.id.tv_mfai_time);
//        更多评论
            hold.tv_mfai_gd = convertView.findViewById(R.id.tv_mfai_gd);
//        评论
            hold.nlv_mfai_comment = convertView.findViewById(R.id.nlv_mfai_comment);
//        点赞列表
            hold.hlv_mfai = convertView.findViewById(R.id.hlv_mfai);
//        点赞
            hold.mLine_zan = convertView.findViewById(R.id.line_mfai_zan);
            hold.mLine_zan_comment = convertView.findViewById(R.id.line_mfai_cz);
            hold.line_mfai_gophonr = convertView.findViewById(R.id.line_mfai_gophonr);
            hold.view_line = convertView.findViewById(R.id.view_lines);
            convertView.setTag(hold);
        } else {
            hold = (ViodHould) convertView.getTag();
        }
        hold.tv_mfai_name.setText(list.get(position).getStore_name());
        hold.tv_mfai_type.setText(list.get(position).getType());
        // Read once here and captured by the dialer click handler below, so that handler dials the
        // number that was current at bind time.
        String dianhua = list.get(position).getTelephone();
        hold.tv_mfai_phone.setText(list.get(position).getTelephone());
        // Empty or null content hides the text view instead of leaving a blank line. The VISIBLE
        // branch is needed to undo GONE on a recycled row.
        if (TextUtils.isEmpty(list.get(position).getContent())) {
            hold.tv_mfai_content.setVisibility(View.GONE);
        } else {
            hold.tv_mfai_content.setVisibility(View.VISIBLE);
            hold.tv_mfai_content.setText(list.get(position).getContent());
        }
        // The raw post_time is set first so that it stays on screen if times() cannot parse it;
        // otherwise times() replaces it with a relative label.
        hold.tv_mfai_time.setText(list.get(position).getPost_time());
        times(list.get(position).getPost_time(), hold.tv_mfai_time);
        // A missing photo, or one equal to that exact fixed URL, falls back to the default head
        // icon.
        if (!TextUtils.isEmpty(list.get(position).getPhoto()) && !list.get(position).getPhoto().equals("http://img.example/carparts/")) {
            Glide.with(context).load(list.get(position).getPhoto()).into(hold.iv_mfai_imag);
        } else {
            hold.iv_mfai_imag.setImageResource(R.mipmap.head_icon);
        }
        // The avatar gets an empty listener, so it takes the tap and the row's detail click is not
        // triggered from it.
        hold.iv_mfai_imag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        hold.iv_mfai_dz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position and the list are captured from this bind, so the event id sent belongs
                // to the post the row showed when it was bound.
                mOnItemClickListener.onComment(v, list.get(position).getEvents_id(), isPanDuanZan, position);
            }
        });
        hold.iv_mfai_dh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty number does nothing. Otherwise ACTION_DIAL opens the dialer with the
                // number filled in, without placing the call. FLAG_ACTIVITY_NEW_TASK is set so
                // that the start also works when context is not an Activity.
                if (!TextUtils.isEmpty(dianhua)) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + dianhua));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        });

//            评论
        List<RecycleBean.DataBean.CommentBean> commentBeen = new ArrayList<>();
        // Null or empty comments hide both the comment list and the "more" link. The comment
        // adapter shows at most 6 entries, so the link appears exactly when there are more than 6;
        // for example, 8 comments give 6 rows plus the link.
        if (list.get(position).getComment() != null && list.get(position).getComment().size() > 0) {
            hold.nlv_mfai_comment.setVisibility(View.VISIBLE);
            commentBeen = list.get(position).getComment();
            MessageFragmentCommentAdapter adapter = new MessageFragmentCommentAdapter(context, commentBeen);
            hold.nlv_mfai_comment.setAdapter(adapter);
            if (commentBeen.size() > 6) {
                hold.tv_mfai_gd.setVisibility(View.VISIBLE);
            } else {
                hold.tv_mfai_gd.setVisibility(View.GONE);
            }
        } else {
            hold.nlv_mfai_comment.setVisibility(View.GONE);
            hold.tv_mfai_gd.setVisibility(View.GONE);

        }
            List<RecycleBean.DataBean.PraiseBean> praiseBeen = new ArrayList<>();
            // Likes follow the same rule: the like row and its divider view_line are shown only
            // for a non-empty list.
            if (list.get(position).getPraise() != null && list.get(position).getPraise().size() > 0) {
                hold.mLine_zan.setVisibility(View.VISIBLE);
                hold.view_line.setVisibility(View.VISIBLE);
                praiseBeen = list.get(position).getPraise();
                MessageFragmenPraiseAdapter hlvadapter = new MessageFragmenPraiseAdapter(context, praiseBeen);
                hold.hlv_mfai.setAdapter(hlvadapter);
                hlvadapter.notifyDataSetChanged();
            } else {
                hold.mLine_zan.setVisibility(View.GONE);
                hold.view_line.setVisibility(View.GONE);
            }
            // iv_mfai_sanjiao is hidden only when both lists are null; an empty but non-null list
            // still shows it.
            if (list.get(position).getPraise() == null && list.get(position).getComment() == null) {
                hold.iv_mfai_sanjiao.setVisibility(View.GONE);
            } else {
                hold.iv_mfai_sanjiao.setVisibility(View.VISIBLE);
            }
        // Fresh lists are made on each bind and captured by the grid's item click listener below,
        // so each row's handler reads its own post's media and not another row's.
        List<RecycleBean.DataBean.VideoBean> listvidio = new ArrayList<>();
        List<RecycleBean.DataBean.FileImgBean> listimage = new ArrayList<>();
//            图片加视频
        if (list.get(position).getFile_video() != null && list.get(position).getFile_video().size() > 0) {
            listvidio.clear();
            listvidio.addAll(list.get(position).getFile_video());
            listimage.clear();
            if (list.get(position).getFile_img() != null && list.get(position).getFile_img().size() > 0) {
                hold.igv_mfai_ima.setVisibility(View.VISIBLE);
                listimage.addAll(list.get(position).getFile_img());
                MessageFragmenImageAdapter imageAdapter = new MessageFragmenImageAdapter(context, listimage, 1);
                hold.igv_mfai_ima.setAdapter(imageAdapter);
                imageAdapter.notifyDataSetChanged();
            } else {
                hold.igv_mfai_ima.setVisibility(View.GONE);
            }
        } else if (list.get(position).getFile_img() != null && list.get(position).getFile_img().size() > 0) {
            hold.igv_mfai_ima.setVisibility(View.VISIBLE);
            listimage.clear();
            listimage.addAll(list.get(position).getFile_img());
            MessageFragmenImageAdapter imageAdapter = new MessageFragmenImageAdapter(context, listimage, 2);
            hold.igv_mfai_ima.setAdapter(imageAdapter);
            imageAdapter.notifyDataSetChanged();
        } else {
            hold.igv_mfai_ima.setVisibility(View.GONE);
        }
        // Unlike the dialer icon, this reads the telephone at tap time and hands it to
        // PhoneUtils.callPhone.
        hold.line_mfai_gophonr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhoneUtils.callPhone(context, list.get(position).getTelephone());
            }
        });
        hold.igv_mfai_ima.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The grid shows the images, whose first ones are the videos' thumbnails in order.
                // A tapped index i that has a video plays it. Otherwise i indexes the images and
                // FangDaActivity opens at that picture.
                if (listvidio.size() > i && listvidio.get(i).getFilepath() != null) {
                    Intent intent = new Intent(context, VedioPlayActivity.class);
                    intent.putExtra("vedioplay", listvidio.get(i).getFilepath());
                    context.startActivity(intent);
                } else if (listimage.size() > 0 && listimage.get(i).getFilepath() != null) {
                    Intent intent = new Intent(context, FangDaActivity.class);
                    intent.putExtra("events_id", listimage.get(i).getEvents_id());
                    intent.putExtra("type", "1");
                    intent.putExtra("position", i);
                    context.startActivity(intent);
                }
            }
        });
        // A tap anywhere else in the row opens MessageDetaliActivity for this post's events_id;
        // the "more" link below does the same.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, MessageDetaliActivity.class);
                //每天的信息列表进入到详情页
                intent.putExtra("events_id", list.get(position).getEvents_id());
                context.startActivity(intent);

            }
        });
        hold.tv_mfai_gd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MessageDetaliActivity.class);
                intent.putExtra("events_id", list.get(position).getEvents_id());
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * 时间转换
     *
     * @param beginTimes 发表时间
     * @param card   显示时间的控件
     */
    private void times(String beginTimes, TextView card) {

        // The current time is formatted and then parsed again with the same pattern. This drops
        // milliseconds, so both times are whole seconds read in the default time zone.
        String NewDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            long day = 0;
            long hour = 0;
            long min = 0;
            date = format.parse(NewDate);//现在日期
            Date beginTime = format.parse(beginTimes);//日记记录时间
            //以毫秒为单位计算差值
            long d = date.getTime() - beginTime.getTime();
            // Whole days elapsed, rounded toward zero. day - 365 >= 1 holds from 366 days upward,
            // and then beginTimes is shown unchanged.
            day = d / (24 * 60 * 60 * 1000);
            // 超过一年直接显示完整时间
            if (day - 365 >= 1) {
                card.setText(beginTimes);
            } else {
                if (day > 0) {
                    // Characters 0–10 are the date in "yyyy-MM-dd HH:mm:ss". A post dated the day
                    // before today shows "昨天 HH:mm". Any other date shows "MM-dd HH:mm", with
                    // ":ss" cut off by length - 3.
                    String day2 = new SimpleDateFormat("yyyy-MM-dd").format(new Date(date.getTime() - 24 * 60 * 60 * 1000));
                    String day1 = beginTimes.substring(0, 10);
                    if (day2.equals(day1)) {
                        String hour1 = beginTimes.substring(10, (beginTimes.length() - 3));
                        card.setText("昨天" + hour1);
                    } else {
                        card.setText(beginTimes.substring(5, (beginTimes.length() - 3)));
                    }

                } else {
                    // Under one day, e.g. d of 150 minutes gives hour 2 and "2小时前". Under an hour,
                    // minutes are used, but 0 or 1 minute falls through to "刚刚". So does a
                    // negative difference from a future post_time.
                    hour = (d / (60 * 60 * 1000));
                    if (hour > 0) {
                        card.setText(hour + "小时前");
                    } else {
                        min = d / (60 * 1000);
                        if (min > 1) {
                            card.setText(min + "分钟前");
                        } else {
                            card.setText("刚刚");
                        }
                    }
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Row view cache stored as the convertView tag; its fields are filled once, when the row is
     * inflated.
     */
    private class ViodHould {
        private ImageView iv_mfai_imag;
        private InnerGridView igv_mfai_dt_vedio;
        private TextView tv_mfai_name;
        private TextView tv_mfai_phone;
        private ImageView iv_mfai_dh;
        private TextView tv_mfai_time;
        private TextView tv_mfai_gd;
        private InnerGridView igv_mfai_ima;
        private TextView tv_mfai_content;
        private HorizontalListView hlv_mfai;
        private NoRollListView nlv_mfai_comment;
        private LinearLayout mLine_zan,line_mfai_gophonr;
        private LinearLayout mLine_zan_comment;
        private ImageView iv_mfai_dz;
        private TextView tv_mfai_type;
        private ImageView iv_mfai_sanjiao;
        private View view_line;
    }
    /**
     * 获取ListView的item的点击事件
     */
    public interface OnItemClickListener {
        /**
         * item点击事件
         *
         * @param position 点击的位置
         */
        void onItemClick(int position);

        /**
         * 评论点击事件
         */
        void onComment(View v, String events_id, String isPanDuanZan, int position);
    }

    /**
     * 对外调用加入点击事件
     *
     * @param itemClickListener 点击事件监听
     */
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        // Replaces any earlier listener. Rows already bound use the new one on their next tap,
        // because their handlers read this field at click time.
        mOnItemClickListener = itemClickListener;
    }

}

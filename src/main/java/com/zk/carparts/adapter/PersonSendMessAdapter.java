/*
 * Binds one row per posted message and picks one of three layouts: a video cover with a play
 * button, an image grid or a single image, or plain text. Tapping a row opens the message detail
 * screen. The delete icon forwards to a Callback set through setOnItemClickListener, which
 * PresonalSendAdapter uses to confirm and delete on the server. One instance is created per date
 * group and holds that group's message list.
 */
package com.zk.carparts.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zk.carparts.R;
import com.zk.carparts.activity.MessageDetaliActivity;
import com.zk.carparts.activity.VedioPlayActivity;
import com.zk.carparts.bean.PersonEventBean;

import java.util.List;

/**
 * 发表的消息listView
 */

public class PersonSendMessAdapter extends BaseAdapter {

    private Context mContext;
    private List<PersonEventBean.DataBean> mList;
    /**
     * Receives delete taps, so it must be set through setOnItemClickListener before a delete icon
     * is tapped.
     */
    private Callback mOnDel;


    public PersonSendMessAdapter(Context context, List<PersonEventBean.DataBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        // A null list shows as zero rows.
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
            view = LayoutInflater.from(mContext).inflate(R.layout.item_mine_grid, null, false);
            hodle.mTv_time = view.findViewById(R.id.item_mine_time);
            hodle.mBt_play = view.findViewById(R.id.mine_button_play);
            hodle.mTv_day = view.findViewById(R.id.item_mine_day);
            hodle.content = view.findViewById(R.id.item_mine_content);
            hodle.mGv_icon = view.findViewById(R.id.item_mine_gv);
            hodle.mIv_del = view.findViewById(R.id.item_mine_del);
            hodle.mIv_icon = view.findViewById(R.id.item_mine_icon_Event);
            hodle.mIv_video = view.findViewById(R.id.imageView_show_bg);
            hodle.mFl_v = view.findViewById(R.id.fl_video);


            view.setTag(hodle);
        } else {
            hodle = (ViewHodle) view.getTag();

        }


        PersonEventBean.DataBean bean = mList.get(position);
        hodle.content.setText(bean.getContent());
        // Resets the text background on every bind, because a recycled row may still carry the
        // text-only background set further down.
        hodle.content.setBackgroundResource(R.color.colorText);
        hodle.mIv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the message's events_id and its index in this list; the caller uses the
                // index to remove the row after a successful delete.
                mOnDel.click(view, mList.get(position).getEvents_id(), position);
            }
        });

        // Video takes priority: a message with both video and images shows the video frame, and
        // its first image serves only as the cover.
        if (bean.getFile_video() != null && bean.getFile_video().size() > 0) {
            //如果有视频文件
            // 显示视频播放布局隐藏图片
            hodle.mFl_v.setVisibility(View.VISIBLE);
            hodle.mGv_icon.setVisibility(View.GONE);
            hodle.mIv_icon.setVisibility(View.INVISIBLE);


            //获取封面图
            if (mList.get(position).getFile_img() != null && mList.get(position).getFile_img().size() > 0) {
                // Only the first image is used, and the logo shows as a placeholder while it
                // loads.
                Glide.with(mContext).load(mList.get(position).getFile_img().get(0).getFilepath()).placeholder(R.mipmap.logo_fang).into(hodle.mIv_video);
            } else {
                hodle.mIv_video.setImageResource(R.mipmap.logo_fang);
            }
            //获取视频播放
            hodle.mBt_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //跳转到VideoView播放界面
                    Intent intent = new Intent(mContext, VedioPlayActivity.class);
                    //传递播放地址
                    intent.putExtra("vedioplay", mList.get(position).getFile_video().get(0).getFilepath());
                    //启动VideoView播放界面
                    mContext.startActivity(intent);
                }
            });


        } else if (bean.getFile_img() != null && bean.getFile_img().size() > 0) {

            //不是视频附件  没有视频文件传递过来
            //隐藏播放布局
            hodle.mFl_v.setVisibility(View.GONE);

            //无视频
            if (bean.getFile_img().size() > 1) {
                // 显示图片的gridView 隐藏单一图
                hodle.mGv_icon.setVisibility(View.VISIBLE);
                hodle.mIv_icon.setVisibility(View.INVISIBLE);

                // With two or more images the nested grid shows them, capped at four by
                // MineIconGridAdapter. The single ImageView is hidden but keeps its space.
                hodle.mGv_icon.setAdapter(new MineIconGridAdapter(mContext, mList.get(position).getFile_img()));
            } else {
                //数据少于等于1时显示一张图
                //显示单一图片 因为当图片多于1的时候数据全部填在gridview中
                //隐藏图片的gridView
                hodle.mGv_icon.setVisibility(View.GONE);
                hodle.mIv_icon.setVisibility(View.VISIBLE);
                // Exactly one image goes straight into the single ImageView through Glide.
                Glide.with(mContext).load(mList.get(position).getFile_img().get(0).getFilepath()).into(hodle.mIv_icon);

            }
        } else {
            //纯文字
            hodle.mFl_v.setVisibility(View.GONE);
            hodle.mGv_icon.setVisibility(View.GONE);
            hodle.mIv_icon.setVisibility(View.GONE);
            // Text-only messages get a different background, which overrides the reset made above.
            hodle.content.setBackgroundResource(R.color.mine_mess_text);
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, MessageDetaliActivity.class);
                // Sends events_id as a string extra, built by appending it to an empty string.
                intent.putExtra("events_id", "" + mList.get(position).getEvents_id());
                mContext.startActivity(intent);
            }
        });
        return view;
    }

    /**
     * Holds the row's child views; the time and day TextViews are looked up but never written by
     * this adapter.
     */
    class ViewHodle {
        TextView mTv_time, mTv_day, content;
        GridView mGv_icon;
        ImageView mIv_icon, mIv_del, mIv_video;
        Button mBt_play;
        FrameLayout mFl_v;
    }


    public void setOnItemClickListener(Callback onItemClickListener) {
        mOnDel = onItemClickListener;
    }

    public interface Callback {
        /**
         * eventId is the message's events_id, and position is its index in this adapter's list.
         */
        void click(View view, int eventId, int position);
    }

}

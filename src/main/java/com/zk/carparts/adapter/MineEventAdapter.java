/*
 * Renders a user's posts (PersonEventBean.DataBean) as rows. Each row has a bold day number over
 * its month, the text, and a media area chosen from video, several images, one image or none.
 * getView inflates a row or reuses one through the ViewHodle tag, binds the item at position, and
 * wires the taps. The delete icon reports to the Callback given at construction, the play button
 * starts VedioPlayActivity, and the row itself opens MessageDetaliActivity. Deleting is left to
 * the Callback; this adapter never changes its own list.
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

import java.util.ArrayList;

public class MineEventAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<PersonEventBean.DataBean> mList;
    /**
     * Receives delete taps. It must be non-null, because the delete listener calls it without a
     * check.
     */
    private MineEventAdapter.Callback mCallback;

    public MineEventAdapter(Context context, ArrayList<PersonEventBean.DataBean> list, Callback callback) {

        mContext = context;
        mList = list;
        mCallback = callback;

    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are shown; getItem and getView still expect a
        // non-null list when they are called.
        return mList == null ? 0 : mList.size();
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
        // A holder is made on every call but kept only for a newly inflated row; for a recycled
        // row it is replaced by the one in the tag.
        ViewHodle hodle = new ViewHodle();
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_mine_grid, null, false);
            hodle.mTv_time = convertView.findViewById(R.id.item_mine_time);
            hodle.mBt_play = convertView.findViewById(R.id.mine_button_play);
            hodle.mTv_day = convertView.findViewById(R.id.item_mine_day);
            hodle.content = convertView.findViewById(R.id.item_mine_content);
            hodle.mGv_icon = convertView.findViewById(R.id.item_mine_gv);
            hodle.mIv_del = convertView.findViewById(R.id.item_mine_del);
            hodle.mIv_icon = convertView.findViewById(R.id.item_mine_icon_Event);
            hodle.mIv_video = convertView.findViewById(R.id.imageView_show_bg);
            hodle.mFl_v = convertView.findViewById(R.id.fl_video);
            convertView.setTag(hodle);

        } else {
            hodle = (ViewHodle) convertView.getTag();

        }

        PersonEventBean.DataBean dataBean = mList.get(position);
        // A null post_time leaves the date views as they were. A non-null one needs at least 10
        // characters, or substring throws StringIndexOutOfBoundsException.
        if (dataBean.getPost_time() != null) {
            String post_time = dataBean.getPost_time();
            // post_time is read as "yyyy-MM-dd ...". Here month holds characters 5–7 and day
            // holds characters 8–10 (day of month), so "…-03-15 …" shows "15" in bold over
            // "03月".
            String month = post_time.substring(5, 7);
            String day = post_time.substring(8, 10);
            //加粗
            hodle.mTv_time.getPaint().setFakeBoldText(true);
            hodle.mTv_time.setText(day);
            hodle.mTv_day.setText(month + "月");
        }


        hodle.content.setText(dataBean.getContent());
        hodle.mIv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured from this bind, so the callback gets the index of the row
                // as it was bound.
                mCallback.click(v, position);
            }
        });
        // A non-empty video list takes precedence over images. INVISIBLE on the single icon keeps
        // its layout space, unlike GONE.
        if (dataBean.getFile_video() != null && dataBean.getFile_video().size() > 0) {
            hodle.mFl_v.setVisibility(View.VISIBLE);
            hodle.mGv_icon.setVisibility(View.GONE);
            hodle.mIv_icon.setVisibility(View.INVISIBLE);
            // The video's cover is the post's first image, if any, with logo_fang shown while it
            // loads; without images, logo_fang is set directly.
            if (mList.get(position).getFile_img() != null && mList.get(position).getFile_img().size() > 0) {
                Glide.with(mContext).load(mList.get(position).getFile_img().get(0).getFilepath())
                        .placeholder(R.mipmap.logo_fang).into(hodle.mIv_video);
            } else {
                hodle.mIv_video.setImageResource(R.mipmap.logo_fang);
            }

            // Plays only the first video in the list.
            hodle.mBt_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, VedioPlayActivity.class);
                    intent.putExtra("vedioplay", mList.get(position).getFile_video().get(0).getFilepath());
                    mContext.startActivity(intent);
                }
            });
        } else {
            if (dataBean.getFile_img() != null && dataBean.getFile_img().size() > 0) {
                hodle.mFl_v.setVisibility(View.GONE);
                // Two or more images fill the grid through MineIconGridAdapter and leave the
                // single icon INVISIBLE. Exactly one image loads straight into mIv_icon, with the
                // grid GONE.
                if (dataBean.getFile_img().size() > 1) {
                    hodle.mGv_icon.setVisibility(View.VISIBLE);
                    hodle.mIv_icon.setVisibility(View.INVISIBLE);
                    hodle.mGv_icon.setAdapter(new MineIconGridAdapter(mContext, mList.get(position).getFile_img()));
                } else {
                    hodle.mGv_icon.setVisibility(View.GONE);
                    hodle.mIv_icon.setVisibility(View.VISIBLE);
                    Glide.with(mContext).load(mList.get(position).getFile_img().get(0).getFilepath())
                            .into(hodle.mIv_icon);
                }
            } else {
                // With no video and no images, all three media views are GONE, so the row shrinks
                // to the date and text.
                hodle.mFl_v.setVisibility(View.GONE);
                hodle.mGv_icon.setVisibility(View.GONE);
                hodle.mIv_icon.setVisibility(View.GONE);
            }

        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MessageDetaliActivity.class);
                // Concatenating "" makes events_id a String extra whatever type getEvents_id
                // returns.
                intent.putExtra("events_id", mList.get(position).getEvents_id() + "");
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Implemented by the host to act on a delete tap; v is the tapped icon and position is the
     * row's index in the list.
     */
    public interface Callback {
        void click(View v, int position);
    }

    /**
     * Per-row view cache kept as the convertView tag.
     */
    class ViewHodle {
        TextView content;
        TextView mTv_day;
        TextView mTv_time;
        Button mBt_play;
        GridView mGv_icon;
        ImageView mIv_del;
        ImageView mIv_icon;
        ImageView mIv_video;
        FrameLayout mFl_v;
    }
}

/*
 * Shows one posted event (a store's post with text, photo, media files, praise list and comments)
 * and lets the current user praise it, cancel the praise, add a comment or delete a comment. Every
 * network action sends a signed request and, on a response with code 200, calls getEventInfo
 * again, which clears the shared lists and refills them. The isYesNoPraise flag, set from the
 * server's praise list and from praise and cancel responses, decides which popup menu the comment
 * button opens. The telephone and events_id fields feed the dial buttons and the media viewer.
 */
package com.zk.carparts.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zk.carparts.R;
import com.zk.carparts.adapter.MessageDetaliAdapter;
import com.zk.carparts.adapter.MessageDetaliFileImagAdapter;
import com.zk.carparts.adapter.MessageDetaliPraiseAdapter;
import com.zk.carparts.bean.BaseBean;
import com.zk.carparts.bean.MessageDetaliBean;
import com.zk.carparts.utils.DensityUtil;
import com.zk.carparts.utils.LLog;
import com.zk.carparts.utils.Md5Utils;
import com.zk.carparts.utils.PhoneUtils;
import com.zk.carparts.utils.SharedfUtils;
import com.zk.carparts.utils.SoftKeyBoardUtil;
import com.zk.carparts.utils.ToastUtil;
import com.zk.carparts.view.HorizontalListView;
import com.zk.carparts.view.InnerGridView;
import com.zk.carparts.view.NoRollListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

/**
 * 消息详情
 */

public class MessageDetaliActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Set to this activity in onCreate; popup sizing and PhoneUtils use it as their Context.
     */
    private Context mContext;
    private TextView itemmessage_tv_name, itemcarlist_tv_b, tv_amd_time, tv_amd_phone, tv_amd_commit_fs;
    /**
     * user_id is the signed-in user from shared preferences and events_id comes from the launching
     * intent; both go into every signed request. telephone and store_id are filled from the last
     * successful detail load and stay null before it.
     */
    private String user_id, events_id, telephone, store_id;
    private EditText et_amd_commit_content;
    private NoRollListView nlv_amd_comment;
    /**
     * Created once on the first load that has comments; later loads only notify it.
     */
    private MessageDetaliAdapter messageDetaliAdapter;
    private MessageDetaliPraiseAdapter messageDetaliPraiseAdapter;
    private MessageDetaliFileImagAdapter messageDetaliFileImagAdapter;
    private HorizontalListView hlv_amd;
    private ImageView itemcarlist_iv_grid,iv_amd_dh;
    private InnerGridView igv_mfai_amd;
    private LinearLayout ll_amd_pl;
    /**
     * These list instances are passed to the adapters and are only cleared and refilled, never
     * replaced, so notifyDataSetChanged on an existing adapter sees the new contents.
     */
    private List<MessageDetaliBean.DataBean.CommentBean> listComment = new ArrayList<>();
    private List<MessageDetaliBean.DataBean.PraiseBean> listPraise = new ArrayList<>();
    private List<MessageDetaliBean.DataBean.FileImgBean> listFileImg = new ArrayList<>();
    /**
     * Video entries share indexes with the media grid, so onItemClick checks this list first for
     * the tapped position.
     */
    private List<MessageDetaliBean.DataBean.VideoBean> listVideo = new ArrayList<>();
    /**
     * Read by the comment button to pick a popup: "0" opens the praise-and-comment menu, "1" opens
     * the cancel-praise-and-comment menu.
     */
    private String isYesNoPraise = "0";//判断该用户是否给动态点赞 0，未点赞 1，已点赞

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detali);
        BaseActivity.compat(this, 0xFF241F1F);
        mContext = this;
        // Must be set before getEventInfo, because the user id is part of both the sign and the
        // query.
        user_id = SharedfUtils.isGetUserId(this);
        events_id = getIntent().getStringExtra("events_id");
        initView();
        // Views must exist before this call, since the response callback writes into them.
        getEventInfo();//获取一条动态详情

    }

    private void initView() {
        ((TextView) findViewById(R.id.title_tv)).setText("详情");
        ImageView title_iv_l = findViewById(R.id.title_iv_l);
        title_iv_l.setVisibility(View.VISIBLE);
        title_iv_l.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.item_message_commbrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag only changes after a successful praise or cancel response or a reload,
                // so a quick second tap still shows the old menu.
                if (isYesNoPraise.equals("0")) {
                    showPopupWindowPingLun(view);
                } else {
                    showPopupWindowQuXiao(view);
                }
            }
        });
        findViewById(R.id.line_amd_gophone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses telephone as loaded; before the first response it is still null.
                PhoneUtils.callPhone(mContext, telephone);
            }
        });

        itemmessage_tv_name = findViewById(R.id.itemmessage_tv_name);
        tv_amd_phone = findViewById(R.id.tv_amd_phone);
        itemcarlist_tv_b = findViewById(R.id.itemcarlist_tv_b);
        tv_amd_time = findViewById(R.id.tv_amd_time);
        nlv_amd_comment = findViewById(R.id.nlv_amd_comment);
        hlv_amd = findViewById(R.id.hlv_amd);
        igv_mfai_amd = findViewById(R.id.igv_mfai_amd);
        igv_mfai_amd.setOnItemClickListener(this);
        itemcarlist_iv_grid = findViewById(R.id.itemcarlist_iv_grid);
        ll_amd_pl = findViewById(R.id.ll_amd_pl);
        // The comment input panel stays hidden until "comment" is picked in a popup.
        ll_amd_pl.setVisibility(View.GONE);
        et_amd_commit_content = findViewById(R.id.et_amd_commit_content);
        tv_amd_commit_fs = findViewById(R.id.tv_amd_commit_fs);
        iv_amd_dh = findViewById(R.id.iv_amd_dh);
        iv_amd_dh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No dial screen opens until a detail load has set a non-empty number.
                if (!TextUtils.isEmpty(telephone)) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + telephone));
                    // The dial intent is built from "tel:" plus the raw number and only opens the
                    // dialer, it does not place the call.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        });
        tv_amd_commit_fs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String content = et_amd_commit_content.getText().toString();
                // Empty input shows a toast and leaves the panel open; otherwise the text is read
                // into a local string first, so clearing the field afterwards does not change what
                // is sent.
                if (!TextUtils.isEmpty(content)) {
                    getCommentEvent(content);
                    ll_amd_pl.setVisibility(View.GONE);
                    // The keyboard is hidden twice: once via the window's focused view and once
                    // via the edit text itself.
                    closeInput(MessageDetaliActivity.this);
                    SoftKeyBoardUtil.hideSoftKeyBoard(et_amd_commit_content);
                    et_amd_commit_content.setText("");
                } else {
                    ToastUtil.showShort(MessageDetaliActivity.this, "请输入评价内容");
                }
            }
        });

        itemcarlist_iv_grid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads when the user comes back from another screen, so praise or comment changes made
        // there show up here.
        getEventInfo();//获取一条动态详情
    }

    /**
     * 评论二级菜单
     *
     * @param v 弹窗依附的控件
     */
    private void showPopupWindowPingLun(View v) {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_window_message_details, null);
        // The last argument makes the popup focusable so it takes input, including the Back key,
        // while shown.
        final PopupWindow popupWindow = new PopupWindow(view, DensityUtil.dip2px(mContext, 180.0f), DensityUtil.dip2px(mContext, 40.0f), true);

        TextView tv_pwmd_zan = view.findViewById(R.id.tv_pwmd_zan);
        TextView tv_pw_pinglun = view.findViewById(R.id.tv_pw_pinglunaaaa);
        tv_pwmd_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getPraiseEvent();
                popupWindow.dismiss();
            }
        });
        tv_pw_pinglun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ll_amd_pl.setVisibility(View.VISIBLE);
                et_amd_commit_content.setFocusableInTouchMode(true);
                et_amd_commit_content.setFocusable(true);
                et_amd_commit_content.requestFocus();
                SoftKeyBoardUtil.showSoftKeyBoard(et_amd_commit_content);
                popupWindow.dismiss();
            }
        });
        popupWindow.setTouchable(true);
        // Returning false lets every touch carry on to the popup's normal handling.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // 设置PopupWindow的背景
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.selectmenu_bg_downward));

        // x = loc[0] - width puts the popup's right edge against the anchor's left edge, and the y
        // term centres it on the anchor. Example: anchor at (600, 300) with height 40px and a
        // popup of 360x80px gives x = 240 and y = 300 - (80 - 40) / 2 = 280.
        int[] loc = new int[2];
        v.getLocationOnScreen(loc);
        // 设置PopupWindow显示的位置
        popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, loc[0] - popupWindow.getWidth(), loc[1] - (popupWindow.getHeight() - v.getHeight()) / 2);
    }

    /**
     * 评论二级菜单
     *
     * @param v 弹窗依附的控件
     */
    private void showPopupWindowQuXiao(View v) {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_window_message_details, null);
        // Wider than the praise menu (210dp against 180dp) and reuses the same layout, swapping
        // the praise item for the cancel item.
        final PopupWindow popupWindow = new PopupWindow(view, DensityUtil.dip2px(mContext, 210.0f), DensityUtil.dip2px(mContext, 40.0f), true);

        TextView tv_pwmd_zan = view.findViewById(R.id.tv_pwmd_zan);
        tv_pwmd_zan.setVisibility(View.GONE);

        TextView tv_pwmd_qx_zan = view.findViewById(R.id.tv_pwmd_qx_zan);
        tv_pwmd_qx_zan.setVisibility(View.VISIBLE);

        // The comment item works the same as in showPopupWindowPingLun: it opens the input panel
        // and shows the keyboard.
        TextView tv_pw_pinglun = view.findViewById(R.id.tv_pw_pinglunaaaa);

        tv_pwmd_qx_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getCancelPraise();
                popupWindow.dismiss();
            }
        });
        tv_pw_pinglun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ll_amd_pl.setVisibility(View.VISIBLE);
                et_amd_commit_content.setFocusableInTouchMode(true);
                et_amd_commit_content.setFocusable(true);
                et_amd_commit_content.requestFocus();
                SoftKeyBoardUtil.showSoftKeyBoard(et_amd_commit_content);
                popupWindow.dismiss();
            }
        });
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // 设置PopupWindow的背景
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.selectmenu_bg_downward));

        int[] loc = new int[2];
        v.getLocationOnScreen(loc);
        // 设置PopupWindow显示的位置
        popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, loc[0] - popupWindow.getWidth(), loc[1] - (popupWindow.getHeight() - v.getHeight()) / 2);
    }

    /**
     * 给动态点赞
     */
    private void getPraiseEvent() {
        // The sign is the upper-case MD5 of a fixed prefix followed by each parameter name and its
        // value, with names in ascending ASCII order (APP_ID, events_id, user_id). Adding a
        // parameter means inserting it into this string at its sorted place.
        String sign = Md5Utils.getMD5("YOUR_SIGN_KEY" + "APP_ID" + "YOUR_APP_ID" + "events_id" + events_id + "user_id" + user_id).toUpperCase();
        OkHttpUtils.get()
                .url("http://shop.example/carparts/api/Events/praiseEvent")
                .addParams("APP_ID", "YOUR_APP_ID")
                .addParams("sign", sign)
                .addParams("events_id", events_id)
                .addParams("user_id", user_id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Network failures are only logged; the flag and the screen stay as they
                        // were.
                        LLog.d(getClass(), e + "");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LLog.d("--动态点赞-->>", response);
                        BaseBean baseBean = new Gson().fromJson(response, BaseBean.class);
                        // The flag is set to "1" before the reload; the reload sets it again from
                        // the praise list.
                        if (baseBean.getCode() == 200) {
                            isYesNoPraise = "1";
                            getEventInfo();//获取一条动态详情
                        }
                    }
                });
    }

    /**
     * 取消点赞
     */
    private void getCancelPraise() {
        // Same sign layout as the praise request, because the parameter set is the same.
        String sign = Md5Utils.getMD5("YOUR_SIGN_KEY" + "APP_ID" + "YOUR_APP_ID" + "events_id" + events_id + "user_id" + user_id).toUpperCase();
        OkHttpUtils.get()
                .url("http://shop.example/carparts/api/Events/cancelPraise")
                .addParams("APP_ID", "YOUR_APP_ID")
                .addParams("events_id", events_id)
                .addParams("sign", sign)
                .addParams("user_id", user_id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LLog.d(getClass(), e + "");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LLog.d("--取消点赞-->>", response);
                        BaseBean baseBean = new Gson().fromJson(response, BaseBean.class);
                        if (baseBean.getCode() == 200) {
                            // Resets the flag directly, because the reload only ever sets it to
                            // "1" and never back.
                            isYesNoPraise = "0";
                            getEventInfo();//获取一条动态详情
                        }
                    }
                });
    }

    /**
     * 评论
     */
    private void getCommentEvent(String content) {
        // "content" sorts between APP_ID and events_id, so it sits there in the signed string; the
        // raw text goes into the hash unencoded.
        String sign = Md5Utils.getMD5("YOUR_SIGN_KEY" + "APP_ID" + "YOUR_APP_ID" + "content" + content + "events_id" + events_id + "user_id" + user_id).toUpperCase();
        // POST carries the comment text in the form body rather than the query.
        OkHttpUtils.post()
                .url("http://shop.example/carparts/api/Events/commentEvent")
                .addParams("APP_ID", "YOUR_APP_ID")
                .addParams("content", content)
                .addParams("events_id", events_id)
                .addParams("sign", sign)
                .addParams("user_id", user_id)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LLog.d(getClass(), e + "");
            }

            @Override
            public void onResponse(String response, int id) {
                LLog.d("--评论-->>", response);
                BaseBean baseBean = new Gson().fromJson(response, BaseBean.class);
                // Non-200 responses are ignored, so the user gets no sign that the comment failed.
                if (baseBean.getCode() == 200) {
                    getEventInfo();//获取一条动态详情
                }
            }
        });
    }

    /**
     * 获取一条动态详情
     */
    private void getEventInfo() {
        // Clearing and notifying before the request makes the lists show empty while the load is
        // in flight. If the request then fails, they stay empty.
        listComment.clear();
        listFileImg.clear();
        listVideo.clear();
        listPraise.clear();
        if (messageDetaliAdapter != null) {
            messageDetaliAdapter.notifyDataSetChanged();
        }
        if (messageDetaliPraiseAdapter != null) {
            messageDetaliPraiseAdapter.notifyDataSetChanged();
        }
        if (messageDetaliFileImagAdapter != null) {
            messageDetaliFileImagAdapter.notifyDataSetChanged();
        }
        // Detail requests carry user_id too, so the server's response reflects this user.
        String sign = Md5Utils.getMD5("YOUR_SIGN_KEY" + "APP_ID" + "YOUR_APP_ID" + "events_id" + events_id + "user_id" + user_id).toUpperCase();
        OkHttpUtils.get()
                .url("http://shop.example/carparts/api/Personal/getEventInfo")
                .addParams("APP_ID", "YOUR_APP_ID")
                .addParams("events_id", events_id)
                .addParams("sign", sign)
                .addParams("user_id", user_id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LLog.d(getClass(), e + "");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LLog.d("--获取一条动态详情-->>", response);
                        MessageDetaliBean messageDetaliBean = new Gson().fromJson(response, MessageDetaliBean.class);
                        // Only a 200 response fills the views; any other code leaves the lists
                        // cleared above empty.
                        if (messageDetaliBean.getCode() == 200) {
                            // The post's user id becomes store_id and is also passed to the
                            // comment adapter.
                            store_id = messageDetaliBean.getData().getUser_id();
                            itemmessage_tv_name.setText(messageDetaliBean.getData().getStore_name());
                            ((TextView)findViewById(R.id.tv_amd_type)).setText(messageDetaliBean.getData().getType());
                            telephone = messageDetaliBean.getData().getTelephone();
                            tv_amd_phone.setText(messageDetaliBean.getData().getTelephone());
                            itemcarlist_tv_b.setText(messageDetaliBean.getData().getContent());
                            // Converts the post time into a relative label; see times.
                            times(messageDetaliBean.getData().getPost_time(), tv_amd_time);
                            // A photo that is empty or equals the bare server base address counts
                            // as no photo and shows the default head icon.
                            if (!TextUtils.isEmpty(messageDetaliBean.getData().getPhoto()) && !messageDetaliBean.getData().getPhoto().equals("http://shop.example/carparts/")) {
                                Glide.with(MessageDetaliActivity.this).load(messageDetaliBean.getData().getPhoto()).into(itemcarlist_iv_grid);
                            }else{
                                itemcarlist_iv_grid.setImageResource(R.mipmap.head_icon);
                            }


                            //评论列表
                            if (messageDetaliBean.getData().getComment() != null && messageDetaliBean.getData().getComment().size() > 0) {
                                listComment.addAll(messageDetaliBean.getData().getComment());
                                if (messageDetaliAdapter == null) {
                                    messageDetaliAdapter = new MessageDetaliAdapter(MessageDetaliActivity.this, listComment, messageDetaliBean.getData().getUser_id());
                                    nlv_amd_comment.setAdapter(messageDetaliAdapter);
                                } else {
                                    messageDetaliAdapter.notifyDataSetChanged();
                                }
                                // Re-registers the delete listener after each load that has
                                // comments.
                                dianJiDel();//点击删除按钮
                            }

                            //点赞列表
                            if (messageDetaliBean.getData().getPraise() != null && messageDetaliBean.getData().getPraise().size() > 0) {
                                findViewById(R.id.line_amd_zan).setVisibility(View.VISIBLE);
                                findViewById(R.id.view_lines_d).setVisibility(View.VISIBLE);
                                listPraise.addAll(messageDetaliBean.getData().getPraise());
                                // Unlike the comment adapter, the praise adapter is rebuilt on
                                // every load that has praise entries.
                                messageDetaliPraiseAdapter = new MessageDetaliPraiseAdapter(MessageDetaliActivity.this, listPraise);
                                hlv_amd.setAdapter(messageDetaliPraiseAdapter);
                                messageDetaliPraiseAdapter.notifyDataSetChanged();
                            } else {
                                findViewById(R.id.line_amd_zan).setVisibility(View.GONE);
                                findViewById(R.id.view_lines_d).setVisibility(View.GONE);
                            }
                            // The marker hides only when both praise and comment are null; empty
                            // lists still show it.
                            if (messageDetaliBean.getData().getPraise() == null && messageDetaliBean.getData().getComment() == null){
                                findViewById(R.id.iv_amd_sanjiao).setVisibility(View.GONE);
                            }else{
                                findViewById(R.id.iv_amd_sanjiao).setVisibility(View.VISIBLE);
                            }

                            //这个用户是否给动态点过赞
                            if (listPraise != null) {
                                for (int i = 0; i < listPraise.size(); i++) {
                                    if (listPraise.get(i).getUser_id().equals(user_id)) {
                                        isYesNoPraise = "1";
                                    }
                                }
                            }else{
                                isYesNoPraise = "0";
                            }

                            //文件图片列表
                            if (messageDetaliBean.getData().getFile_video() != null && messageDetaliBean.getData().getFile_video().size() > 0) {//显示视频
                                listVideo.addAll(messageDetaliBean.getData().getFile_video());
                                if (messageDetaliBean.getData().getFile_img() != null) {
                                    listFileImg.addAll(messageDetaliBean.getData().getFile_img());
                                }
                                messageDetaliFileImagAdapter = new MessageDetaliFileImagAdapter(MessageDetaliActivity.this, listFileImg, 1);
                                igv_mfai_amd.setAdapter(messageDetaliFileImagAdapter);
                                messageDetaliFileImagAdapter.notifyDataSetChanged();
                            } else if (messageDetaliBean.getData().getFile_img() != null && messageDetaliBean.getData().getFile_img().size() > 0) {
                                listFileImg.addAll(messageDetaliBean.getData().getFile_img());
                                messageDetaliFileImagAdapter = new MessageDetaliFileImagAdapter(MessageDetaliActivity.this, listFileImg, 2);
                                igv_mfai_amd.setAdapter(messageDetaliFileImagAdapter);
                                messageDetaliFileImagAdapter.notifyDataSetChanged();
                            }


                        }
                    }
                });
    }

    /**
     * @param stampp 发布时间 yyyy-MM-dd HH:mm:ss
     * @param timeView 显示时间的控件
     */
    private void times(String stampp, TextView timeView) {
        // Both "now" and the post time are formatted and parsed with the same pattern, so the
        // difference is in whole seconds and uses the device's time zone.
        SimpleDateFormat nowFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String timesa = nowFormat.format(new Date());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date1;
        Date date2 = null;
        try {
            date1 = format.parse(timesa);
            date2 = format.parse(stampp);
            long diff = date1.getTime() - date2.getTime();
            // days is the number of whole elapsed days. years is days minus 365, so the full
            // timestamp appears only once 366 or more whole days have passed.
            long days = diff / (1000 * 60 * 60 * 24);
            long years = diff / (1000 * 60 * 60 * 24) - 365;
            // hours and minutes are what is left after removing whole days and whole hours. For a
            // difference of 2h30m: days 0, hours 2, minutes 30.
            long hours = (diff - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
            long minutes = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60)) / (1000 * 60);
            if (years >= 1) {
                timeView.setText(stampp);
            } else {
                if (days > 0) {
                    // The "yesterday" label depends on day-of-month characters 8 to 10 of each
                    // string differing by exactly 1. Otherwise, characters 5 to length-3 give
                    // "MM-dd HH:mm".
                    int dayDiff = Integer.parseInt(timesa.substring(8, 10)) - Integer.parseInt(stampp.substring(8, 10));
                    if (dayDiff > 0 && dayDiff < 2) {
                        // substring(10, length - 3) keeps the space and "HH:mm", dropping the
                        // seconds.
                        timeView.setText("昨天" + stampp.substring(10, stampp.length() - 3));
                    } else {
                        timeView.setText(stampp.substring(5, stampp.length() - 3));
                    }
                } else if (hours > 0) {
                    // A 2h30m difference shows "2小时前".
                    timeView.setText(hours + "小时前");
                } else if (minutes > 1) {
                    // Because this needs minutes above 1, a 90-second difference (minutes 1) falls
                    // through to "刚刚", and 5 minutes shows "5分钟前".
                    timeView.setText(minutes + "分钟前");
                } else if (minutes <= 1) {
                    timeView.setText("刚刚");
                }
            }
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * 点击删除按钮
     */
    private void dianJiDel() {
        // Only onDel does anything; it passes the comment id and list position on to the delete
        // request.
        messageDetaliAdapter.setOnItemClickListener(new MessageDetaliAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

            }

            @Override
            public void onDel(View view, String comment_id, int position) {
                getCommentEventDel(comment_id, position);

            }
        });
    }

    /**
     * 删除一条评论
     *
     * @param comment_id 评论id
     */
    private void getCommentEventDel(String comment_id, final int position) {
        // The delete sign covers only APP_ID and comment_id, so no user id is sent.
        String sign = Md5Utils.getMD5("YOUR_SIGN_KEY" + "APP_ID" + "YOUR_APP_ID" + "comment_id" + comment_id).toUpperCase();
        OkHttpUtils.get()
                .url("http://shop.example/carparts/api/Personal/delComment")
                .addParams("APP_ID", "YOUR_APP_ID")
                .addParams("comment_id", comment_id)
                .addParams("sign", sign)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LLog.d(getClass(), e + "");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LLog.d("--删除一条评论-->>", response);
                        BaseBean baseBean = new Gson().fromJson(response, BaseBean.class);
                        if (baseBean.getCode() == 200) {

                            // The local row is removed and the list redrawn at once; the reload
                            // that follows then clears and refetches everything anyway.
                            listComment.remove(position);
                            messageDetaliAdapter.notifyDataSetChanged();
                            getEventInfo();
                        }
                    }
                });
    }

    /**
     * 关闭键盘
     *
     * @param mActivity 当前界面
     */
    public void closeInput(Activity mActivity) {
        // Does nothing when no view has focus, because there is then no window token to hide the
        // keyboard from.
        InputMethodManager inputMethodManager = (InputMethodManager) mActivity.getSystemService(mContext.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            if (mActivity.getCurrentFocus() != null) {
                inputMethodManager.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Index i is looked up in the video list first; a tap past the video count falls through
        // to the image viewer.
        if (listVideo.size() > i && listVideo.get(i).getFilepath() != null) {
            Intent intent = new Intent(MessageDetaliActivity.this, VedioPlayActivity.class);
            intent.putExtra("vedioplay", listVideo.get(i).getFilepath());
            startActivity(intent);
        } else if (listFileImg.size() > 0 && listFileImg.get(i).getFilepath() != null) {
            // The image viewer gets events_id, the tapped position and type "1" instead of the
            // image list itself.
            Intent intent= new Intent(MessageDetaliActivity.this,FangDaActivity.class);
            intent.putExtra("events_id",events_id);
            intent.putExtra("position",i);
            intent.putExtra("type","1");
            startActivity(intent);
        }
    }
}

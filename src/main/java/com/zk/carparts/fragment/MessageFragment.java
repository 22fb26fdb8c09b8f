/*
 * Shows a paged feed of posts and lets the user like, unlike and comment on them. Lazy loading,
 * onResume and pull gestures all reset or advance the shared page counter and call getAllEvents,
 * which merges each signed GET response into the list that backs the adapter. Tapping an item's
 * comment control opens a popup chosen by whether the current user already liked the post; like,
 * unlike and comment requests then call getEventInfo, which refetches that one post and swaps it
 * into the list in place. The comment bar at the bottom sends its text for the post id stored by
 * the last popup.
 */
package com.zk.carparts.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zk.carparts.R;
import com.zk.carparts.activity.InformationActivity;
import com.zk.carparts.activity.SendInforMationActivity;
import com.zk.carparts.adapter.MessageFragmentAdapter;
import com.zk.carparts.bean.BaseBean;
import com.zk.carparts.bean.MessageDetaliBean;
import com.zk.carparts.bean.RecycleBean;
import com.zk.carparts.utils.DensityUtil;
import com.zk.carparts.utils.LLog;
import com.zk.carparts.utils.Md5Utils;
import com.zk.carparts.utils.NetWorkType;
import com.zk.carparts.utils.PopupWindowUtils;
import com.zk.carparts.utils.SharedfUtils;
import com.zk.carparts.utils.SoftKeyBoardUtil;
import com.zk.carparts.utils.ToastUtil;
import com.zk.carparts.xlistview.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Root view inflated in onCreateView; initView and showPop look up children from it, so it
     * must be set before either runs.
     */
    private View view;
    private XListView frag_message_rcv;//动态列表
    private LinearLayout ll_fm_pl;//评论输入框布局


    private Context context;
    /**
     * Set only after initView has bound every view, so setlazyLoad cannot touch unbound fields if
     * it fires before onCreateView finishes.
     */
    private boolean isPrepared;

    /**
     * Backing list handed to the adapter; getAllEvents and getEventInfo change it in place and
     * then call notifyDataSetChanged.
     */
    private List<RecycleBean.DataBean> list=new ArrayList<>();
    /**
     * Next page to request, starting at 1; request failures and non-200 replies step it back by
     * one so the same page is retried.
     */
    private int page=1;//页数，默认第一页
    private int pagenum=1;

    /**
     * Null until the first non-empty page arrives; getAllEvents sets it back to null on a lazy
     * load so a new adapter is built and attached.
     */
    private MessageFragmentAdapter adapter;

    /**
     * The batch from the latest getAllEvents response, before it is appended to list.
     */
    private List<RecycleBean.DataBean> onelist;

    /**
     * Current user's id, read once when the view is created and sent with every request and
     * signature.
     */
    private String user_id;
    /**
     * "1" when the current user is among the likers of the tapped post, otherwise "0"; onComment
     * recomputes it before choosing which popup to show.
     */
    private String isYesNoPraise="0";
    /**
     * Post id from the last popup, read later when the send button posts the comment text.
     */
    private String eventsId;
    private EditText et_fm_commit_content;
    private TextView tv_fm_commit_fs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        context=getActivity();
        // Passes attachToRoot as false because the fragment's container adds the returned view
        // itself.
        view=inflater.inflate(R.layout.fragment_message,container,false);

        user_id= SharedfUtils.isGetUserId(context);
        initView();
        // Marks the views as ready so the lazy-load guard may run.
        isPrepared=true;
        return view;
    }

    /**
     * 加载数据的时候
     */
    @Override
    protected void setlazyLoad() {
        super.setlazyLoad();
        // Runs only once the views exist and the inherited visibility flag is set, so hidden tabs
        // make no request.
        if(isPrepared&&isVisible){
            //5为移动数据网络
            if(NetWorkType.getNetWorkType(context)==5){
                new AlertDialog.Builder(context).setMessage("当前为数据流量浏览").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).show();
            }

            // Starts again from page 1 with mode 2, which drops the old adapter and builds a new
            // one, and closes any open comment draft.
            page=1;
            getAllEvents(2);
            ll_fm_pl.setVisibility(View.GONE);
            et_fm_commit_content.setText("");
        }
    }

    /**
     * 找view
     */
    private void initView() {

        TextView title_tv = view.findViewById(R.id.title_tv);
        ImageView title_iv_l = view.findViewById(R.id.title_iv_l);
        ImageView title_iv_r=view.findViewById(R.id.title_iv_r);

        frag_message_rcv = view.findViewById(R.id.frag_message_rcv);
        ll_fm_pl = view.findViewById(R.id.ll_fm_pl);

         et_fm_commit_content = view.findViewById(R.id.et_fm_commit_content);
         tv_fm_commit_fs = view.findViewById(R.id.tv_fm_commit_fs);

        title_tv.setText(R.string.mess_title);

        title_iv_l.setVisibility(View.VISIBLE);
        title_iv_l.setImageResource(R.mipmap.information);

        title_iv_l.setOnClickListener(this);
        title_iv_r.setVisibility(View.VISIBLE);
        title_iv_r.setOnClickListener(this);

        frag_message_rcv.setXListViewListener(xListViewListener);

        // The "no messages" view is shown by the list while its adapter holds no rows.
        frag_message_rcv.setEmptyView(view.findViewById(R.id.tv_message_no));

        //评论布局默认为不显示
        ll_fm_pl.setVisibility(View.GONE);
        //发送评论按钮点击事件
        tv_fm_commit_fs.setOnClickListener(this);

        // Any touch on the list hides the comment bar and discards the draft; returning false lets
        // the list still scroll and handle taps.
        frag_message_rcv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                ll_fm_pl.setVisibility(View.GONE);
                et_fm_commit_content.setText("");
                return false;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to this screen reloads page 1 in mode 3, so posts made in
        // SendInforMationActivity show up.
        page=1;
        getAllEvents(3);//刷新
    }

    /**
     * 动态的点击事件
     */

    private void dianJi() {

        // Registers the item callbacks on the current adapter; it runs after each non-empty page
        // because a new adapter may have replaced the old one.
        adapter.setOnItemClickListener(new MessageFragmentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

            }

            @Override
            public void onComment(View v, String events_id, String zan_state,int position) {
                // Checks the praise list of the tapped post for the current user id. Example: if
                // the likers' ids are A and B and user_id is B, the flag becomes "1" and the
                // unlike popup is shown. A null praise list counts as not liked.
                isYesNoPraise="0";
                if (list.get(position).getPraise()!=null){
                    for(int j=0;j<list.get(position).getPraise().size();j++){
                        if (list.get(position).getPraise().get(j).getUser_id().equals(user_id)){
                            isYesNoPraise="1";
                        }
                    }
                }else {
                    isYesNoPraise="0";
                }

                // Stored so the send button in onClick knows which post the typed comment belongs
                // to.
                eventsId = events_id;
                //判断是否点赞或者是自己赞的点赞
                if(isYesNoPraise.equals("0")){
                    //显示评论和点赞的布局
                    showPopupWindow(v, events_id,position);
                }else if(isYesNoPraise.equals("1")){
                    //显示取消点赞和评论的布局
                    showPopupDelWindow(v, events_id);
                }

            }
        });
    }

    @Override
    public void onClick(View v) {

        // Left title icon opens InformationActivity, right icon opens the post-type menu, and the
        // send button posts the comment.
        switch (v.getId()){
            case R.id.title_iv_l:
                startActivity(new Intent(getActivity(), InformationActivity.class));
                break;
            case R.id.title_iv_r:
                showPop();
                break;
            case R.id.tv_fm_commit_fs://发送
                String content = et_fm_commit_content.getText().toString();
                // Blank text only shows a toast and keeps the bar open; otherwise it sends the
                // comment, then hides the bar, the keyboard and the draft.
                if(!TextUtils.isEmpty(content)){
                    //发送评论接口
                    getCommentEvent(content,eventsId);
                    //输入框不可见
                    ll_fm_pl.setVisibility(View.GONE);
                    //软件盘影藏
                    closeInput((Activity)context);
                    //软件盘隐藏
                    SoftKeyBoardUtil.hideSoftKeyBoard(et_fm_commit_content);
                    //清空输入框内容
                    et_fm_commit_content.setText("");
                }else {
                    ToastUtil.showShort(context,"请输入评论内容");
                }
                break;
        }

    }

    /**
     * 点赞
     * @param v
     */
    private void showPopupWindow(View v, final String events_id,int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_window, null);
        // 180 by 40 dp, and focusable, so it takes key focus and a tap outside closes it.
        final PopupWindow popupWindow = new PopupWindow(view, DensityUtil.dip2px(context,180), DensityUtil.dip2px(context,40), true);
        //悬浮条的点赞事件
        TextView tv_pw_zan = view.findViewById(R.id.tv_pw_zan);
        //悬浮条的评论事件
        TextView tv_pw_pinglun = view.findViewById(R.id.tv_pw_pinglun);
        tv_pw_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点赞接口
                getPraiseEvent(events_id);
                popupWindow.dismiss();
            }
        });
        tv_pw_pinglun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //设置评论布局可见
                ll_fm_pl.setVisibility(View.VISIBLE);
                et_fm_commit_content.setFocusableInTouchMode(true);
                et_fm_commit_content.setFocusable(true);
                et_fm_commit_content.requestFocus();
                popupWindow.dismiss();
            }
        });
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss

            }
        });
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.selectmenu_bg_downward));//设置popupwindow的背景

        //获取控件在屏幕上的位置
        int[] location = new int[2];
        // Places the popup against the left edge of the anchor, centred on it vertically: x =
        // anchorX - popupWidth, y = anchorY - (popupHeight - anchorHeight) / 2. Example: an anchor
        // at y=500 that is 20 px tall with a 120 px popup gives y = 500 - 50 = 450, so the popup
        // spans 450 to 570 with its middle at 510, the same as the anchor's.
        v.getLocationOnScreen(location);
        //在控件左侧居中显示
        popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, (location[0] - popupWindow.getWidth()), location[1] - (popupWindow.getHeight() - v.getHeight()) / 2);
    }

    /**
     * 取消点赞或评论
     * @param v
     */
    private void showPopupDelWindow(View v, final String events_id) {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_window, null);
        // Same layout as the like popup but 30 dp wider, since the unlike text replaces the like
        // text.
        final PopupWindow popupWindow = new PopupWindow(view, DensityUtil.dip2px(context,210), DensityUtil.dip2px(context,40), true);
        //评论条中的点赞事件
        TextView tv_pw_zan = view.findViewById(R.id.tv_pw_zan);
        // Swaps the like button for the unlike button, because this popup is only shown for posts
        // the user has already liked.
        tv_pw_zan.setVisibility(View.GONE);
        //评论条中的取消点赞事件
        TextView tv_pw_qx_zan = view.findViewById(R.id.tv_pw__qx_zan);
        tv_pw_qx_zan.setVisibility(View.VISIBLE);
        //评论条中的评论事件
        TextView tv_pw_pinglun = view.findViewById(R.id.tv_pw_pinglun);

        tv_pw_qx_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //取消点赞接口
                getCancelPraise(events_id);
                popupWindow.dismiss();
            }
        });
        tv_pw_pinglun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //设置评论布局可见
                ll_fm_pl.setVisibility(View.VISIBLE);
                et_fm_commit_content.setFocusableInTouchMode(true);
                et_fm_commit_content.setFocusable(true);
                et_fm_commit_content.requestFocus();
                popupWindow.dismiss();
            }
        });
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return false;  //这里如果返回true的话，touch事件将被拦截拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss

            }
        });
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.selectmenu_bg_downward));//设置popupwindow的背景

        //获取控件在屏幕上的位置
        int[] location = new int[2];
        // Same left-of-anchor, vertically centred placement as in showPopupWindow.
        v.getLocationOnScreen(location);
        //在控件左侧居中显示
        popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, (location[0] - popupWindow.getWidth()), location[1] - (popupWindow.getHeight() - v.getHeight()) / 2);
    }

    //设置下拉刷新，上拉加载
    private XListView.IXListViewListener xListViewListener = new XListView.IXListViewListener() {
        @Override
        public void onRefresh() {
            // Pull-down always starts again from page 1, so the response clears the list before
            // adding rows.
            page = 1;

            // Waits 2 s and then fetches in mode 1; onLoad runs right after the request is sent,
            // not when it returns.
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    getAllEvents(1);
                    onLoad();
                }
            }.sendEmptyMessageDelayed(0, 2000);
        }

        @Override
        public void onLoadMore() {
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // Advances the page only when the 3 s delay ends; a failure in getAllEvents
                    // steps it back.
                    page++;
                    getAllEvents(1);
                    onLoad();
                }
            }.sendEmptyMessageDelayed(0, 3000);
        }
    };

    /**
     * Ends both the pull-down header and the load-more footer and stamps the header with the
     * current local time.
     */
    private void onLoad() {
        frag_message_rcv.stopRefresh();
        frag_message_rcv.stopLoadMore();
        frag_message_rcv.setRefreshTime(new Date().toLocaleString());
        Log.i("======", "onLoad");
    }

    //发送信息的弹出框
    private void showPop() {
        // Opens the send menu anchored on activity_mess_line; each choice opens
        // SendInforMationActivity with a send_type of "1", "2" or "3" and closes the menu.
        final PopupWindowUtils popupWindowUtils = new PopupWindowUtils();
        popupWindowUtils.showSend(getActivity(), view.findViewById(R.id.activity_mess_line));
        View v = popupWindowUtils.getV();//获取pop页面
        View send_text = v.findViewById(R.id.popu_tv_sendtext);//发送文字
        send_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), SendInforMationActivity.class).putExtra("send_type", "1"));
                popupWindowUtils.getPop().dismiss();
            }
        });
        View send_photo = v.findViewById(R.id.popu_tv_sendphoto);//发送图片
        send_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), SendInforMationActivity.class).putExtra("send_type", "2"));
                popupWindowUtils.getPop().dismiss();
            }
        });
        View send_video = v.findViewById(R.id.popu_tv_sendvideo);//发送视频
        send_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), SendInforMationActivity.class).putExtra("send_type", "3"));
                popupWindowUtils.getPop().dismiss();
            }
        });

    }

    /**
     * 动态列表接口
     */
    private void getAllEvents(final int onrefr) {

        //MD5签名前缀
        String signFront = "YOUR_SIGN_KEY";
        //APP_ID
        String AppID = "YOUR_APP_ID";

        //把前面的字符和APPID综合起来
        String signStrID = signFront+AppID;

        //拼接APP_ID参数
        signStrID += "APP_ID"+AppID;

        //把前面的和页数再拼接起来
        signStrID += "page"+page;

        //把用户ID和sign()综合起来
        signStrID += "user_id"+user_id;

        // Signature is the uppercase MD5 of the prefix plus AppID, then each name and value with
        // no separators: APP_ID, page, user_id, in ascending ASCII order of name. Example: for
        // page 2 the string ends in "page2user_id" followed by the user id.
        String sign = Md5Utils.getMD5(signStrID).toUpperCase();

        // onrefr tells the callback who asked: 1 for pull gestures, 2 for lazy load, 3 for
        // onResume.
        OkHttpUtils
                .get()
                .url("http://api.carparts.example/carparts/api/Events/getAllEvents")
                .addParams("APP_ID", AppID)
                .addParams("page", page+"" )
                .addParams("sign",sign )
                .addParams("user_id", user_id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LLog.d(this.getClass(), ""+e);
                        // Steps back a page on failure so the next load-more asks for the same
                        // page again; page 1 is never reduced.
                        if (page > 1) {
                            page-=1;
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LLog.d("--获取所有动态-->>", response);
                        try {
                            JSONObject jsonObject=new JSONObject(response);
                            // A non-200 code shows the server message, turns off load-more and
                            // steps the page back; a body that is not JSON only prints the error
                            // and goes on to the Gson parse.
                            if (!jsonObject.getString("code").equals("200")){
                                ToastUtil.showShort(context,jsonObject.getString("msg"));
                                frag_message_rcv.setPullLoadEnable(false);
                                if (page > 1) {
                                    page-=1;
                                }
                                return;
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Gson gson=new Gson();
                        RecycleBean recyc=gson.fromJson(response,RecycleBean.class);

                        if (recyc.getCode()==200){

                            // Page 1 replaces the feed: the list is emptied and any adapter is
                            // told at once.
                            if (page == 1) {
                                list.clear();
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                            }

                            // Lazy load drops the adapter so a new one, bound to list, is built
                            // and attached below.
                            if (onrefr == 2){
                                adapter = null;
                            }

                            onelist = recyc.getData();

                            // An empty batch means no more pages, so load-more is turned off and
                            // the list is left as it is.
                            if (onelist.size()>0) {
                                //获取到接收到的数据
                                if (!(page == 1) && onrefr == 3) {

                                    // In mode 3 on a later page, removes as many trailing rows as
                                    // the batch holds before appending it. Example: 10 rows
                                    // arrive, so the last 10 rows are dropped and the 10 new ones
                                    // take their place.
                                    for (int j = 1; j < onelist.size() + 1; j++) {
                                        list.remove(list.size() - j);
                                    }
                                }

                                // Load-more is turned back on because this page was not empty.
                                frag_message_rcv.setPullLoadEnable(true);
                                list.addAll(onelist);
                                // The first non-empty page builds the adapter and attaches it;
                                // later pages only notify the existing one.
                                if (adapter == null) {
                                    adapter = new MessageFragmentAdapter(context, list, user_id);
                                    frag_message_rcv.setAdapter(adapter);
                                } else {
                                    adapter.notifyDataSetChanged();
                                }
                                // Listeners are set again because the adapter may have just been
                                // replaced.
                                dianJi();

                            }else {
                                frag_message_rcv.setPullLoadEnable(false);
                            }

                        }
                    }
                });
    }

    /**
     * 发动态点赞接口
     */
    private void getPraiseEvent(final String events_id) {

        //MD5签名前缀
        String signFront = "YOUR_SIGN_KEY";
        //APP_ID
        String AppID = "YOUR_APP_ID";

        //把前面的字符和APPID综合起来
        String signStrID = signFront+AppID;

        //拼接APP_ID参数
        signStrID += "APP_ID"+AppID;

        //点赞的event_id
        signStrID += "events_id"+events_id;

        //把用户ID和sign()综合起来
        signStrID += "user_id"+user_id;

        // Signed the same way as the feed request, with events_id in place of page.
        String sign = Md5Utils.getMD5(signStrID).toUpperCase();

        OkHttpUtils
                .get()
                .url("http://api.carparts.example/carparts/api/Events/praiseEvent")
                .addParams("APP_ID", AppID)
                .addParams("events_id",events_id)
                .addParams("sign",sign)
                .addParams("user_id", user_id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LLog.d(this.getClass(), ""+e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LLog.d("--动态点赞-->>", response);
                        // Runs for any reply, without checking its code: the post is refetched so
                        // its like state and count update in the list.
                        getEventInfo(events_id);

                        // Sets the flag to "1"; onComment resets it from the post's praise list at
                        // the next tap anyway.
                        isYesNoPraise="1";

                    }
                });
    }
    /**
     *取消点赞接口
     */
    private void getCancelPraise(final String events_id) {

        //MD5签名前缀
        String signFront = "YOUR_SIGN_KEY";
        //APP_ID
        String AppID = "YOUR_APP_ID";

        //把前面的字符和APPID综合起来
        String signStrID = signFront+AppID;

        //拼接APP_ID参数
        signStrID += "APP_ID"+AppID;

        //取消点赞的event_id
        signStrID += "events_id"+events_id;

        //把用户ID和sign()综合起来
        signStrID += "user_id"+user_id;

        // Signed the same way as the like request.
        String sign = Md5Utils.getMD5(signStrID).toUpperCase();

        OkHttpUtils
                .get()
                .url("http://api.carparts.example/carparts/api/Events/cancelPraise")
                .addParams("APP_ID", AppID)
                .addParams("events_id",events_id)
                .addParams("sign",sign)
                .addParams("user_id", user_id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LLog.d(this.getClass(), ""+e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LLog.d("--取消点赞-->>", response);
                        // Like the like call, any reply refetches the post and resets the flag to
                        // "0".
                        getEventInfo(events_id);

                        isYesNoPraise="0";

                    }
                });
    }

    /**
     * 发动态评论接口
     */
    private void getCommentEvent(final String content,final String events_id) {

        //MD5签名前缀
        String signFront = "YOUR_SIGN_KEY";
        //APP_ID
        String AppID = "YOUR_APP_ID";

        //把前面的字符和APPID综合起来
        String signStrID = signFront+AppID;

        //拼接APP_ID参数
        signStrID += "APP_ID"+AppID;

        //拼接content
        signStrID += "content"+content;

        //拼接event_id
        signStrID += "events_id"+events_id;

        //把用户ID和sign()综合起来
        signStrID += "user_id"+user_id;

        // The raw comment text is part of the signed string, between APP_ID and events_id, so it
        // must match the posted content field exactly.
        String sign = Md5Utils.getMD5(signStrID).toUpperCase();

        // Uses POST, unlike the other calls here, so the comment text goes in the form body
        // instead of the URL.
        OkHttpUtils
                .post()
                .url("http://api.carparts.example/carparts/api/Events/commentEvent")
                .addParams("APP_ID", AppID)
                .addParams("content", content)
                .addParams("events_id", events_id)
                .addParams("sign", sign)
                .addParams("user_id", user_id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LLog.d(this.getClass(), ""+e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LLog.d("--评论-->>", response);
                        Gson gson = new Gson();
                        BaseBean baseBean=gson.fromJson(response,BaseBean.class);
                        // Only a 200 reply refetches the post to show the new comment and clears
                        // the input again.
                        if (baseBean.getCode()==200){
                            getEventInfo(events_id);
                            et_fm_commit_content.setText("");
                        }

                    }
                });

    }

    /**
     * 获取一条动态详情，刷新列表中的这条动态
     */
    private void getEventInfo(final String events_id) {

        //MD5签名前缀
        String signFront = "YOUR_SIGN_KEY";
        //APP_ID
        String AppID = "YOUR_APP_ID";

        //把前面的字符和APPID综合起来
        String signStrID = signFront+AppID;

        //拼接APP_ID参数
        signStrID += "APP_ID"+AppID;

        //动态的event_id
        signStrID += "events_id"+events_id;

        //把用户ID和sign()综合起来
        signStrID += "user_id"+user_id;

        String sign = Md5Utils.getMD5(signStrID).toUpperCase();

        OkHttpUtils
                .get()
                .url("http://api.carparts.example/carparts/api/Personal/getEventInfo")
                .addParams("APP_ID", AppID)
                .addParams("events_id",events_id)
                .addParams("sign",sign)
                .addParams("user_id", user_id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LLog.d(this.getClass(), ""+e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LLog.d("--动态详情-->>", response);
                        // Replaces every list entry whose events_id matches with the fresh detail
                        // object, then redraws the list once.
                        MessageDetaliBean messageDetaliBean=new Gson().fromJson(response,MessageDetaliBean.class);
                        if (messageDetaliBean.getCode()==200){
                            for (int j=0;j<list.size();j++){
                                if (list.get(j).getEvents_id().equals(events_id)){
                                    list.set(j,messageDetaliBean.getData());
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    //隐藏软件盘
    public void closeInput(Activity mActivity) {
        // Hides the soft keyboard for whatever view has focus in the given activity.
        InputMethodManager inputMethodManager = (InputMethodManager) mActivity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Does nothing when the input service is missing or no view has focus, because a window
        // token is needed to hide the keyboard.
        if (inputMethodManager != null && mActivity.getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(
                    mActivity.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

}

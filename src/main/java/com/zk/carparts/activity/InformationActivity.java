/*
 * Shows the signed-in user's messages in a pull-to-refresh list and lets the title's right button
 * clear them all. getMsg posts the user id with an MD5 sign to the getMsg endpoint. On code 200 it
 * fills list, and splits the ids of type 1 entries into comments and type 2 entries into praises.
 * Clearing reads those two id lists, picks one of three delMsg calls by which lists are non-empty,
 * and sends the ids as comma-joined strings. Each successful delete calls getMsg(2), so the screen
 * reloads from the server and does not edit the list locally.
 */
package com.zk.carparts.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zk.carparts.R;
import com.zk.carparts.adapter.InformationAdapter;
import com.zk.carparts.bean.BaseBean;
import com.zk.carparts.bean.GetMsgBean;
import com.zk.carparts.utils.LLog;
import com.zk.carparts.utils.Md5Utils;
import com.zk.carparts.utils.SharedfUtils;
import com.zk.carparts.utils.ToastUtil;
import com.zk.carparts.xlistview.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

public class InformationActivity extends BaseActivity implements View.OnClickListener {

    private XListView infor_lv;
    private InformationAdapter informationAdapter;
    /**
     * Entries from the latest getMsg response; the adapter is built on this same list object, so
     * clearing it empties the rows on screen.
     */
    private List<GetMsgBean.DataBean> list = new ArrayList<>();
    /**
     * Comment ids of type 1 entries, in list order, rebuilt on every code 200 response and read
     * only when clearing.
     */
    private List<String> comments = new ArrayList<>();

    // 赞 ，点赞id集合  type = 2
    private List<String> praises = new ArrayList<>();


    /**
     * Read in initView and both sent and signed by getMsg, so initView must run before the first
     * getMsg call, as onCreate does.
     */
    private String user_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information);
        compat(this, 0xFF241F1F);
        initView();

        // Passes 1, so the adapter is not invalidated on this first load.
        getMsg(1);
    }

    private void initView() {
        user_id = SharedfUtils.isGetUserId(InformationActivity.this);
        TextView title_tv = findViewById(R.id.title_tv);
        title_tv.setText(R.string.information_title);
        ImageView title_iv_l = findViewById(R.id.title_iv_l);
        title_iv_l.setVisibility(View.VISIBLE);
        title_iv_l.setOnClickListener(this);
        TextView title_tv_r = findViewById(R.id.title_tv_r);
        title_tv_r.setVisibility(View.VISIBLE);
        title_tv_r.setText(R.string.information_title_r);
        title_tv_r.setTextColor(getResources().getColor(R.color.colorText));
        title_tv_r.setOnClickListener(this);

        infor_lv = findViewById(R.id.infor_lv);
        infor_lv.setXListViewListener(xListViewListener);
    }

    /**
     * Pull-down refresh waits, then reloads messages; load-more is left empty, so paging does
     * nothing here.
     */
    private XListView.IXListViewListener xListViewListener = new XListView.IXListViewListener() {
        @Override
        public void onRefresh() {
            // 延迟一秒后重新获取消息列表
            Handler handler = new Handler() {
                // The Handler is created inside onRefresh on the UI thread, so handleMessage and
                // the reload also run on that thread.
                public void handleMessage(Message msg) {
                    getMsg(2);
                    // onLoad runs right after the request starts, not when it answers, so the
                    // refresh header closes before the new data arrives.
                    onLoad();
                }
            };
            // Delay of 1 * 1000 ms; the message's what value of 0 is not read.
            handler.sendEmptyMessageDelayed(0, 1 * 1000);
        }

        @Override
        public void onLoadMore() {

        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_iv_l:
                finish();
                break;
            case R.id.title_tv_r:
                // An empty list means the last load returned no entries, so nothing is sent.
                if (list.size() == 0) {
                    ToastUtil.showShort(InformationActivity.this, "没有可以清空的消息");
                } else {
                    // Both id lists non-empty sends both parameters; comments empty sends only
                    // praises through paramZ; otherwise praises must be empty, so only comments go
                    // through paramC.
                    if (comments.size() != 0 && praises.size() != 0) {
                        param();
                    } else if (comments.size() == 0) {
                        paramZ();
                    } else {
                        paramC();
                    }
                }
                break;
        }
    }

    /**
     * 获取消息列表
     */
    private void getMsg(final int num) {
        // Rows are emptied before the request, so old messages vanish while loading and stay gone
        // if the request fails.
        list.clear();
        if (informationAdapter != null) {
            informationAdapter.notifyDataSetChanged();
        }
        // The sign is the upper-case MD5 of the salt followed by each parameter name and value in
        // the order APP_ID, user_id; the server must see the same values in the same order.
        String sign = Md5Utils.getMD5("YOUR_SIGN_SALT" + "APP_ID" + "YOUR_APP_ID" + "user_id" + user_id).toUpperCase();
        OkHttpUtils.post().url("http://server.example/carparts/api/Index/getMsg")
                .addParams("APP_ID", "YOUR_APP_ID")
                .addParams("sign", sign)
                .addParams("user_id", user_id)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

                // Failures are only logged; the list stays empty and no toast is shown.
                LLog.d(getClass(), e + "");
            }

            @Override
            public void onResponse(String response, int id) {
                LLog.d("--获取未读消息-->>", response);
                Gson gson = new Gson();
                GetMsgBean info_bean = gson.fromJson(response, GetMsgBean.class);
                // Only code 200 updates state; any other code leaves the already cleared list
                // empty.
                if (info_bean.getCode() == 200) {
                    // Cleared again because another request may have filled these lists between
                    // this request starting and its response arriving.
                    list.clear();
                    comments.clear();
                    praises.clear();
                    if (info_bean.getData() != null && info_bean.getData().size() > 0) {
                        list.addAll(info_bean.getData());
                        // Only types 1 and 2 add ids, so entries of other types show in the list
                        // but are never sent to delMsg.
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).getType() == 1) {
                                comments.add(list.get(i).getComment_id());
                            } else if (list.get(i).getType() == 2) {
                                praises.add(list.get(i).getPraise_id());
                            }
                        }
                        // A new adapter is built on each non-empty response; when the data is
                        // empty the old adapter, if any, is kept.
                        informationAdapter = new InformationAdapter(InformationActivity.this, list);
                        infor_lv.setAdapter(informationAdapter);
                    }
                    // On reloads (num 2) the adapter is invalidated so it redraws even when the
                    // response was empty and no new adapter was set.
                    if (num == 2 && informationAdapter != null) {
                        informationAdapter.notifyDataSetInvalidated();
                    }
                }
            }
        });
    }

    /**
     * 点赞和评论
     */
    private void param() {
        // Turns both id lists into comma-joined strings for getdelMsg; called only when both are
        // non-empty.
        String commentString = null;
        String praiseString = null;
        if (comments != null) {
            StringBuffer commentBuf = new StringBuffer();
            for (int i = 0; i < comments.size(); i++) {
                commentBuf.append(comments.get(i));
                commentBuf.append(",");
            }
            // The trailing comma is cut off, e.g. ids "5" and "9" build "5,9," and give "5,9".
            commentString = commentBuf.substring(0, commentBuf.length() - 1);
        }

        if (praises != null) {
            StringBuffer praisesBuf = new StringBuffer();
            for (int i = 0; i < praises.size(); i++) {
                praisesBuf.append(praises.get(i));
                praisesBuf.append(",");
            }
            praiseString = praisesBuf.substring(0, praisesBuf.length() - 1);
        }

        getdelMsg(commentString, praiseString);
    }

    /**
     * Joins only the praise ids and clears those through getdelMsgZ.
     */
    private void paramZ() {
        String praiseString = null;
        if (praises != null) {
            StringBuffer praisesBuf = new StringBuffer();
            for (int i = 0; i < praises.size(); i++) {
                praisesBuf.append(praises.get(i));
                praisesBuf.append(",");
            }
            praiseString = praisesBuf.substring(0, praisesBuf.length() - 1);
        }

        getdelMsgZ(praiseString);
    }

    /**
     * Joins only the comment ids and clears those through getdelMsgC.
     */
    private void paramC() {
        String commentString = null;
        if (comments != null) {
            StringBuffer commentBuf = new StringBuffer();
            for (int i = 0; i < comments.size(); i++) {
                commentBuf.append(comments.get(i));
                commentBuf.append(",");
            }
            commentString = commentBuf.substring(0, commentBuf.length() - 1);
        }
        getdelMsgC(commentString);
    }

    /**
     * 删除消息
     */
    private void getdelMsg(String comment, String praise) {
        // The sign covers both lists in the order comment_list, praise_list, each name followed by
        // its joined ids.
        String sign = Md5Utils.getMD5("YOUR_SIGN_SALT" + "APP_ID" + "YOUR_APP_ID" + "comment_list"
                + comment + "praise_list" + praise).toUpperCase();
        OkHttpUtils.get().url("http://server.example/carparts/api/Index/delMsg")
                .addParams("APP_ID", "YOUR_APP_ID")
                .addParams("sign", sign)
                .addParams("comment_list", comment)
                .addParams("praise_list", praise)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

                LLog.d(getClass(), e + "");
            }

            @Override
            public void onResponse(String response, int id) {
                LLog.d("--清空未读消息列表-->>", response);
                Gson gson = new Gson();
                BaseBean base_bean = gson.fromJson(response, BaseBean.class);
                // On code 200 the list is reloaded with num 2, which also refreshes the existing
                // adapter when the server now returns no messages.
                if (base_bean.getCode() == 200) {
                    getMsg(2);
                }
            }
        });
    }

    private void getdelMsgC(String comment) {
        // The sign covers only the comment list, matching the single comment_list parameter sent.
        String sign = Md5Utils.getMD5("YOUR_SIGN_SALT" + "APP_ID" + "YOUR_APP_ID" + "comment_list"
                + comment).toUpperCase();
        OkHttpUtils.get().url("http://server.example/carparts/api/Index/delMsg")
                .addParams("APP_ID", "YOUR_APP_ID")
                .addParams("sign", sign)
                .addParams("comment_list", comment)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

                LLog.d(getClass(), e + "");
            }

            @Override
            public void onResponse(String response, int id) {
                LLog.d("--清空未读消息列表ccc-->>", response);
                Gson gson = new Gson();
                BaseBean base_bean = gson.fromJson(response, BaseBean.class);
                if (base_bean.getCode() == 200) {
                    getMsg(2);
                }
            }
        });
    }

    private void getdelMsgZ(String praise) {
        // The sign covers only the praise list, matching the single praise_list parameter sent.
        String sign = Md5Utils.getMD5("YOUR_SIGN_SALT" + "APP_ID" + "YOUR_APP_ID" + "praise_list"
                + praise).toUpperCase();
        OkHttpUtils.get().url("http://server.example/carparts/api/Index/delMsg")
                .addParams("APP_ID", "YOUR_APP_ID")
                .addParams("sign", sign)
                .addParams("praise_list", praise)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

                LLog.d(getClass(), e + "");
            }

            @Override
            public void onResponse(String response, int id) {
                LLog.d("--清空未读消息列表zzz-->>", response);
                Gson gson = new Gson();
                BaseBean base_bean = gson.fromJson(response, BaseBean.class);
                if (base_bean.getCode() == 200) {
                    getMsg(2);
                }
            }
        });
    }

    /**
     * Closes the header and footer of the XListView and stamps the refresh time from the device's
     * current locale date string.
     */
    private void onLoad() {
        infor_lv.stopRefresh();
        infor_lv.stopLoadMore();
        infor_lv.setRefreshTime(new Date().toLocaleString());
        Log.i("======", "onLoad");
    }

}

/*
 * Shows the signed-in user's store profile and a list of that user's posts grouped by day, with
 * pull-to-refresh and load-more paging. Both are fetched by signed GET requests: when the view is
 * built while visible, on every resume, and from the list's refresh and load-more callbacks. The
 * posts request gathers pages into mEventList under the shared page counter. That counter is reset
 * to 1 for a fresh load and stepped back when a later page fails. Each successful page regroups
 * the whole gathered list by day and binds a new adapter. A header button opens a popup whose
 * three options open the posting screen with a send type.
 */
package com.zk.carparts.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zk.carparts.R;
import com.zk.carparts.activity.SendInforMationActivity;
import com.zk.carparts.activity.SetupActivity;
import com.zk.carparts.adapter.PresonalSendAdapter;
import com.zk.carparts.bean.MineSendMessBean;
import com.zk.carparts.bean.PersonEventBean;
import com.zk.carparts.bean.PersonInfoBean;
import com.zk.carparts.utils.LLog;
import com.zk.carparts.utils.Md5Utils;
import com.zk.carparts.utils.PopupWindowUtils;
import com.zk.carparts.utils.SharedfUtils;
import com.zk.carparts.utils.ToastUtil;
import com.zk.carparts.xlistview.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

//我的界面
public class MineFragment extends BaseFragment implements View.OnClickListener {
    private View view;
    private TextView mTv_set;
    private XListView mLv_Event;
    private PresonalSendAdapter adapter;
    private Context mContext;
    private ArrayList<PersonEventBean.DataBean> mList;
    /**
     * Holds every post loaded so far across pages; it is cleared only when a page-1 response
     * succeeds.
     */
    private ArrayList<PersonEventBean.DataBean> mEventList = new ArrayList<>();
    /**
     * One-based page number of the posts request, shared by the fetch, its callbacks and the list
     * listener.
     */
    private int page = 1;
    /**
     * Set once the view is inflated, so setlazyLoad does not fetch before the views it fills
     * exist.
     */
    private boolean isPrepared;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_mine, container,false);
        mContext = getActivity();
        initView();
        isPrepared = true;
        // Called here as well because the fragment may already be visible when its view is first
        // built.
        setlazyLoad();
        return view;
    }

    @Override
    protected void setlazyLoad() {
        super.setlazyLoad();
        // isVisible is inherited from BaseFragment; both flags must hold before the two requests
        // are sent.
        if (isPrepared && isVisible) {
            getPersonInfo();
            page = 1;
            getPersonEvents();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads the profile and restarts the posts from page 1, so data changed on
        // a screen started from here shows on return.
        getPersonInfo();
        page = 1;
        getPersonEvents();
    }

    private void initView() {
        TextView mTv_title = view.findViewById(R.id.title_tv);
        mTv_title.setText(R.string.mine_title);
        mTv_set = view.findViewById(R.id.frag_mine_set);
        mTv_set.setOnClickListener(this);
        mLv_Event = view.findViewById(R.id.frag_mine_rcv);
        // tv_mine_no is displayed in place of the list while the adapter has no items.
        mLv_Event.setEmptyView(view.findViewById(R.id.tv_mine_no));
        mLv_Event.setXListViewListener(xListViewListener);

        // The list is passed as parent only to give the header layout params; attaching is left to
        // addHeaderView.
        View headerView  = LayoutInflater.from(mContext).inflate(R.layout.item_mine_photo,mLv_Event,false);
        // The header scrolls with the list but is not selectable, and it holds the image_iv_send
        // button.
        mLv_Event.addHeaderView(headerView, null, false);
        headerView.findViewById(R.id.image_iv_send).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.frag_mine_set: //设置
                startActivity(new Intent(getActivity(), SetupActivity.class));
                break;
            case R.id.image_iv_send: //发表说说
                showPop();
                break;
        }
    }

    //弹出发表动态
    private void showPop() {
        PopupWindowUtils popupWindowUtils = new PopupWindowUtils();
        // The popup is anchored at activity_mine_line; getV returns its content view, which holds
        // the three option buttons.
        popupWindowUtils.showSend( getActivity(), view.findViewById(R.id.activity_mine_line));
        View v = popupWindowUtils.getV();

        v.findViewById(R.id.popu_tv_sendtext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // send_type 1, 2 or 3 tells SendInforMationActivity which option was chosen; the
                // popup is dismissed after the screen is started.
                startActivity(new Intent(getActivity(), SendInforMationActivity.class).putExtra("send_type", "1"));
                popupWindowUtils.getPop().dismiss();
            }
        });

        v.findViewById(R.id.popu_tv_sendphoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SendInforMationActivity.class).putExtra("send_type", "2"));
                popupWindowUtils.getPop().dismiss();
            }
        });

        v.findViewById(R.id.popu_tv_sendvideo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SendInforMationActivity.class).putExtra("send_type", "3"));
                popupWindowUtils.getPop().dismiss();
            }
        });
    }

    //获取团队个人信息
    private void getPersonInfo() {
        // The sign is the upper-case MD5 hex of a fixed prefix followed by parameter names and
        // values, so it must contain the same user id that is sent as user_id.
        String md5Str = "YOUR_SIGN_SECRETAPP_IDYOUR_APP_IDuser_id" + SharedfUtils.isGetUserId(mContext);
        md5Str = Md5Utils.getMD5(md5Str).toUpperCase();

        OkHttpUtils.get().url("http://carparts.example/carparts/api/Personal/getStoreIntroduction")
                .addParams("APP_ID", "YOUR_APP_ID")
                .addParams("sign", md5Str)
                .addParams("user_id", SharedfUtils.isGetUserId(mContext))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Failures are only logged; the profile on screen stays as it was.
                LLog.d(getClass(), "" + e);
            }

            @Override
            public void onResponse(String response, int id) {
                LLog.d(getClass(), "info", response);
                PersonInfoBean  bean = new Gson().fromJson(response, PersonInfoBean.class);
                // Any other code leaves the profile views untouched.
                if (bean.getCode() == 200) {
                    ((TextView) view.findViewById(R.id.frag_mine_name)).setText(bean.getData().getStore_name());
                    ((TextView)view.findViewById(R.id.frag_mine_phone)).setText(bean.getData().getTelephone());
                    // A null photo falls back to the bundled head_icon; otherwise Glide loads the
                    // photo value into the same view.
                    if (bean.getData().getPhoto() == null) {
                        ((ImageView) view.findViewById(R.id.frag_mine_head)).setImageResource(R.mipmap.head_icon);
                    } else {
                        Glide.with(mContext).load(bean.getData().getPhoto()).into((ImageView) view.findViewById(R.id.frag_mine_head));
                    }
                }
            }
        });
    }

    //获取个人所有动态
    private void getPersonEvents() {
        // page is part of the signed string, so the sign differs for every page requested.
        String md5Str = "YOUR_SIGN_SECRETAPP_IDYOUR_APP_IDpage" + page + "user_id" + SharedfUtils.isGetUserId(mContext);
        md5Str = Md5Utils.getMD5(md5Str).toUpperCase();
        OkHttpUtils.get().url("http://carparts.example/carparts/api/Personal/getPersonalAllEvents")
                .addParams("APP_ID", "YOUR_APP_ID")
                .addParams("sign", md5Str)
                .addParams("page", "" + page)
                .addParams("user_id", SharedfUtils.isGetUserId(mContext))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LLog.d(getClass(), "" + e);
                // Stepping back a failed later page makes the next load-more ask for the same page
                // again; page never drops below 1.
                if (page > 1) {
                    page -= 1;
                }
            }

            @Override
            public void onResponse(String response, int id) {
                LLog.d(getClass(), "event", response);
                try {
                    // The code is read as a string first, so a non-200 reply can show its msg text
                    // and stop before Gson parsing; if this parse throws, control falls through to
                    // the Gson step.
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    if (!code.equals("200")) {
                        ToastUtil.showShort(mContext,jsonObject.getString("msg"));
                        if (page > 1) {
                            page -= 1;
                        }
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                PersonEventBean bean = new Gson().fromJson(response, PersonEventBean.class);
                if (bean.getCode() == 200) {
                    mList = bean.getData();
                    // Page 1 replaces the gathered posts; later pages are appended to them.
                    if (page == 1) {
                        mEventList.clear();
                    }
                    // Reset so that getDates builds and sets a new adapter for the regrouped data.
                    adapter = null;

                    // A null data field disables load-more; any non-null list, even an empty one,
                    // keeps it enabled.
                    if (mList != null) {
                        mLv_Event.setPullLoadEnable(true);
                        mEventList.addAll(mList);
                    } else {
                        mLv_Event.setPullLoadEnable(false);
                    }
                    getDates();
                }
            }
        });
    }

    /**
     * Groups every gathered post by the first ten characters of its post_time, keeps the order in
     * which each key first appears, and binds the groups to the list; post_time must be at least
     * ten characters long.
     */
    public void getDates() {
        List<String> dates = new ArrayList<>();
        List<MineSendMessBean> dateGroups = new ArrayList<>();

        for (int i = 0; i < mEventList.size(); i++) {
            dates.add(mEventList.get(i).getPost_time().substring(0, 10));
        }

        for (int i = 0; i < dates.size(); i++) {
            // Scanning backwards lets remove(j) drop later duplicates without shifting indexes
            // still to be checked; e.g. A,B,A,C,B becomes A,B,C.
            for (int j = dates.size() - 1; j > i; j--) {
                if (dates.get(i).equals(dates.get(j))) {
                    dates.remove(j);
                }
            }
        }

        for (int i = 0; i < dates.size(); i++) {
            List<PersonEventBean.DataBean> list = new ArrayList<>();
            // Each group lists its posts in mEventList order; the work is the number of keys times
            // the number of posts.
            for (int j = 0; j < mEventList.size(); j++) {
                if (dates.get(i).equals(mEventList.get(j).getPost_time().substring(0, 10))) {
                    list.add(mEventList.get(j));
                }
            }
            dateGroups.add(new MineSendMessBean(dates.get(i), list));
        }

        // On the getPersonEvents path adapter is null here, so a new PresonalSendAdapter wraps the
        // fresh dateGroups and is set on the list.
        if (adapter == null) {
            adapter = new PresonalSendAdapter(mContext,dateGroups);
            mLv_Event.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private XListView.IXListViewListener xListViewListener = new XListView.IXListViewListener() {
        @Override
        public void onRefresh() {
            // page is reset at once; the request itself is sent 2000 ms later by a Handler on the
            // calling thread's looper.
            page = 1;
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    getPersonEvents();
                    onLoad();
                }
            }.sendEmptyMessageDelayed(0,2000);
        }

        @Override
        public void onLoadMore() {
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // page advances only when the delayed request is sent, 3000 ms after the pull,
                    // and a failure steps it back.
                    page++;
                    getPersonEvents();
                    onLoad();
                }
            }.sendEmptyMessageDelayed(0,3000);
        }
    };


    /**
     * Stops both the refresh header and the load-more footer animations and stamps the header with
     * the current local time; it runs right after a request is queued, not when its response
     * arrives.
     */
    private void onLoad() {
        mLv_Event.stopRefresh();
        mLv_Event.stopLoadMore();
        mLv_Event.setRefreshTime(new Date().toLocaleString());
        Log.i("====mine==","onLoad");
    }

}

/*
 * Shows the user's collected stores, fetched page by page from the getAllCollection endpoint into
 * an XListView through a FootListAdapter. Views are built in onCreateView, and each resume, or a
 * lazy load while visible, refetches from page 1 through getAllCollection. Pull-to-refresh and
 * load-more post delayed Handler messages that move the shared page counter and fetch again. The
 * response callback rebuilds mCollectList and the adapter for page 1 and appends for later pages,
 * turning pull-to-load off when a page comes back empty.
 */
package com.zk.carparts.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zk.carparts.R;
import com.zk.carparts.activity.InformationActivity;
import com.zk.carparts.activity.ShopDetailActivity;
import com.zk.carparts.adapter.FootListAdapter;
import com.zk.carparts.bean.ZujiBean;
import com.zk.carparts.utils.LLog;
import com.zk.carparts.utils.Md5Utils;
import com.zk.carparts.utils.SharedfUtils;
import com.zk.carparts.xlistview.XListView;

import java.util.ArrayList;
import java.util.Date;

import okhttp3.Call;

/**
 * 收藏页面
 */

public class CollectFragment extends BaseFragment {
    private View view;
    private XListView mLv_list;//店铺列表
    /**
     * Page requested next. Load-more raises it and a failed request lowers it, but never below 1.
     */
    private int page = 1;
    /**
     * Rebuilt whenever a page-1 response sets it to null. Otherwise later pages reuse it and only
     * notify it.
     */
    private FootListAdapter adapter;
    /**
     * Latest page from the server only; mCollectList holds everything displayed.
     */
    ArrayList<ZujiBean.DataBean> mList;
    private Context mContext;
    /**
     * Shared by the adapter and the click handler, so its indices must match the list rows.
     */
    ArrayList<ZujiBean.DataBean> mCollectList;
    private ProgressDialog dialog;
    private boolean isPrepared;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_footprint, container, false);
        mContext = getActivity();
        initView();
        // Marks the views as ready, which setlazyLoad checks before fetching.
        isPrepared = true;
        return view;
    }

    @Override
    protected void setlazyLoad() {
        super.setlazyLoad();
        // Requires both a built view and the inherited isVisible flag. The page reset makes the
        // result replace the current rows.
        if (isPrepared && isVisible) {
            page = 1;
            getAllCollection();
        }
    }

    /**
     * 获取收藏
     */
    @Override
    public void onResume() {
        super.onResume();
        // Refetches page 1 on every resume, so the list reflects changes made on other screens.
        page = 1;
        getAllCollection();
    }


    private void initView() {
        dialog = new ProgressDialog(getActivity());
        dialog.setMessage("正在加载中...");
        mCollectList = new ArrayList<>();
        view.findViewById(R.id.include).setVisibility(View.GONE);
        TextView mTv_title = view.findViewById(R.id.title_tv);
        mTv_title.setText(R.string.foot_title);
        ImageView iv = view.findViewById(R.id.title_iv_l);
        iv.setVisibility(View.VISIBLE);
        iv.setImageResource(R.mipmap.information);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), InformationActivity.class));
            }
        });
        mLv_list = view.findViewById(R.id.frag_foot_lv);
        mLv_list.setXListViewListener(xListViewListener);
        //为空提示
        mLv_list.setEmptyView(view.findViewById(R.id.footer_brow));
        mLv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row positions are one ahead of the data, so row 1 maps to mCollectList index 0.
                // That entry's user id is sent as store_id.
                startActivity(new Intent(getActivity(), ShopDetailActivity.class)
                        .putExtra("store_id", mCollectList.get(position - 1).getUser_id()));
            }
        });
    }

    /**
     * Each gesture schedules its work on a fresh Handler: 5000 ms for refresh and 3000 ms for
     * load-more.
     */
    private XListView.IXListViewListener xListViewListener = new XListView.IXListViewListener() {
        @Override
        public void onRefresh() {
            page = 1;
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // Emptying the rows before fetching shows a blank list until the page-1
                    // response fills it.
                    mCollectList.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    getAllCollection();
                    // Called right after the request is queued, so the indicators stop before the
                    // response comes back.
                    onLoad();
                }
            }.sendEmptyMessageDelayed(0, 5000);
        }

        @Override
        public void onLoadMore() {
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // The increment happens when the delayed message runs. For example, page 1
                    // becomes 2 and that page is requested.
                    page += 1;
                    getAllCollection();
                    onLoad();
                }
            }.sendEmptyMessageDelayed(0, 3000);
        }
    };

    /**
     * 查询我的店铺收藏列表
     */
    private void getAllCollection() {
        // Signed with the uppercased MD5 of a fixed prefix followed by the page number and the
        // user id, which are also sent as parameters.
        String sign = Md5Utils.getMD5("YOUR_SIGN_SECRETAPP_IDYOUR_APP_IDpage" + page + "userId" + SharedfUtils.isGetUserId(mContext)).toUpperCase();
        OkHttpUtils.get().url("http://api.example/carparts/api/Browse/getAllCollection").addParams("APP_ID", "YOUR_APP_ID").addParams("sign", sign)
                .addParams("page", page + "")
                .addParams("userId", SharedfUtils.isGetUserId(mContext)).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LLog.d(getClass(), e + "");
                        // A failed load-more steps back one page so the next attempt repeats it.
                        if (page > 1) {
                            page -= 1;
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LLog.d(getClass(), "000", response);
                        ZujiBean bean = new Gson().fromJson(response, ZujiBean.class);
                        // Only a 200 code changes anything, so other codes leave the screen as it
                        // was.
                        if (bean.getCode() == 200) {
                            // Read before the page-1 reset, unlike the browse list, but the order
                            // has no effect since the reset does not touch mList.
                            mList = bean.getData();
                            // The first page clears the rows and discards the adapter, so fresh
                            // data never mixes with old.
                            if (page == 1) {
                                mCollectList.clear();
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                                adapter = null;
                            }
                            // A non-empty page enables pull-to-load and is appended. An empty page
                            // disables it, which stops further paging.
                            if (mList.size() > 0) {
                                mLv_list.setPullLoadEnable(true);
                                mCollectList.addAll(mList);
                                if (adapter == null) {
                                    // Passes 3 as the third argument, where the browse and
                                    // footprint lists pass 1.
                                    adapter = new FootListAdapter(mContext, mCollectList, 3);
                                    mLv_list.setAdapter(adapter);
                                } else {
                                    adapter.notifyDataSetChanged();
                                }

                            } else {
                                mLv_list.setPullLoadEnable(false);
                            }
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void onLoad() {
        // Stops whichever indicator is running and records the current local time as the refresh
        // time.
        mLv_list.stopRefresh();
        mLv_list.stopLoadMore();
        mLv_list.setRefreshTime(new Date().toLocaleString());
        Log.i("======", "onLoad");
    }
}

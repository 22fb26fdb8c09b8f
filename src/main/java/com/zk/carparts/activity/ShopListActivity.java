/*
 * Shows a pull-to-refresh list of shops, either search results for the text passed in the "car"
 * extra (when the "adapter_type" extra is "2") or stores filtered by the "brandId" extra and the
 * saved city. onCreate reads the saved user data and picks the mode, then search() or
 * getAllStore() fetch one page with a signed GET request. Each response clears its list on page 1,
 * appends the page, and creates the adapter once or notifies it. The XListView listener changes
 * page and store_list before it calls the same loaders again, and a row tap opens
 * ShopDetailActivity for the tapped shop.
 */
package com.zk.carparts.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zk.carparts.R;
import com.zk.carparts.adapter.ShopListAdapter;
import com.zk.carparts.adapter.ShopSearchListAdapter;
import com.zk.carparts.bean.GetAllStoreBean;
import com.zk.carparts.bean.HomeSearchListBean;
import com.zk.carparts.utils.LLog;
import com.zk.carparts.utils.Md5Utils;
import com.zk.carparts.utils.SharedfUtils;
import com.zk.carparts.xlistview.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

public class ShopListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Page number sent to the server: refresh resets it to 1 and load-more adds 1, and page 1 is
     * the only value at which a response replaces the list instead of appending to it.
     */
    private int page = 1;
    /**
     * store_list holds the comma-joined user ids of the stores already shown, so a load-more
     * request for stores carries them; refresh sets it back to "".
     */
    private String area_id, brand_id, user_id, user_type, store_list, info;
    private ShopListAdapter adapter;
    private XListView mlistView;
    /**
     * Rows for the store mode; the field is never reassigned, so ShopListAdapter keeps the same
     * list object and sees each appended page after notifyDataSetChanged.
     */
    private List<GetAllStoreBean.DataBean> list = new ArrayList<>();
    private ShopSearchListAdapter searchAdapter;
    /**
     * Rows for the search mode, kept the same way as list for ShopSearchListAdapter.
     */
    private List<HomeSearchListBean.DataBean> searchList = new ArrayList<>();
    private List<String> stringList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_list);
        compat(this, 0xFF241F1F);

        user_id = SharedfUtils.isGetUserId(this);
        area_id = SharedfUtils.isGetCityId(this);
        user_type = SharedfUtils.isGetUserType(this);
        initView();

        // The "adapter_type" extra is required, because this and later checks call equals on it;
        // "2" selects search, any other value selects the brand's stores.
        if (getIntent().getStringExtra("adapter_type").equals("2"))
            search();
        else {
            brand_id = getIntent().getStringExtra("brandId");
            getAllStore();
        }
    }

    private void search() {

        // The MD5 sign joins the salt, the app id and each sent key followed by its value, with
        // keys in ascending order (APP_ID, info, page), then upper-cases it; any parameter added
        // to the request has to be added here as well.
        String sign = Md5Utils.getMD5("SIGN_SALT_PLACEHOLDER" + "APP_ID_PLACEHOLDER"+"APP_ID"+"APP_ID_PLACEHOLDER"+"info"+info+"page"+page)
                .toUpperCase();


        OkHttpUtils.get().url("http://api.example/carparts/api/Index/search")
                .addParams("APP_ID", "APP_ID_PLACEHOLDER")
                .addParams("sign", sign)
                .addParams("info", info)
                .addParams("page", page + "")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LLog.d(getClass(), "eee" + e);
            }

            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                LLog.d(getClass(), "search", response);
                HomeSearchListBean mHomeSearchListBean = gson.fromJson(response, HomeSearchListBean.class);
                // Only a response with code 200 changes the list; any other code, or a request
                // error, leaves the rows and the load-more state as they were.
                if (mHomeSearchListBean.getCode() == 200) {
                    if (page == 1) {
                        searchList.clear();
                    }
                    // A page with at least one row keeps pull-to-load enabled, and an empty or
                    // missing page turns it off, so paging stops after the first empty page.
                    if (mHomeSearchListBean.getData() != null && mHomeSearchListBean.getData().size() > 0)
                        mlistView.setPullLoadEnable(true);
                    else
                        mlistView.setPullLoadEnable(false);
                    if (mHomeSearchListBean.getData() != null)
                        searchList.addAll(mHomeSearchListBean.getData());

                    // The adapter is built on the first successful response; later responses only
                    // notify it, because it already holds searchList.
                    if (searchAdapter == null) {
                        searchAdapter = new ShopSearchListAdapter(ShopListActivity.this, searchList);
                        mlistView.setAdapter(searchAdapter);
                    } else {
                        searchAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }


    private XListView.IXListViewListener xListViewListener = new XListView.IXListViewListener() {
        @SuppressLint("HandlerLeak")
        @Override
        public void onRefresh() {
            // Reset before the delayed reload so the response clears the list instead of appending
            // to it.
            page = 1;
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (getIntent().getStringExtra("adapter_type").equals("2"))
                        search();
                    else {
                        store_list = "";
                        getAllStore();
                    }
                    // onLoad runs as soon as the request is sent, not when its response arrives,
                    // so the refresh indicator stops after the 2000 ms delay.
                    onLoad();
                }
            }.sendEmptyMessageDelayed(0, 2000);
        }

        @SuppressLint("HandlerLeak")
        @Override
        public void onLoadMore() {

            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    page++;
                    if (getIntent().getStringExtra("adapter_type").equals("2"))
                        search();
                    else {
                        // Collects the user id of every loaded store. With ids 5 and 9 the buffer
                        // becomes "5,9," and the substring drops the final comma, giving "5,9".
                        // When the list is empty, store_list keeps its previous value.
                        if (list.size() > 0) {
                            StringBuffer storeIds = new StringBuffer();
                            for (int i = 0; i < list.size(); i++) {
                                storeIds.append(list.get(i).getUser_id() + ",");
                            }
                            store_list = storeIds.toString().substring(0, storeIds.toString().length() - 1);
                        }
                        getAllStore();
                    }
                    onLoad();

                }
            }.sendEmptyMessageDelayed(0, 3000);
        }
    };

    private void initView() {
        info = getIntent().getStringExtra("car");
        TextView txTitle = findViewById(R.id.title_tv);
        txTitle.setText(info);
        ImageView left = findViewById(R.id.title_iv_l);
        left.setVisibility(View.VISIBLE);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mlistView = findViewById(R.id.carlist_lv);
        mlistView.setXListViewListener(xListViewListener);

        mlistView.setOnItemClickListener(this);
    }


    private void getAllStore() {

        // Keys are in ascending order: APP_ID, area_id, brand_id, page, store_list, type, user_id.
        // The type key gets the page number in both the sign and the parameters, so the two stay
        // the same.
        String sign = Md5Utils.getMD5("SIGN_SALT_PLACEHOLDER" + "APP_ID_PLACEHOLDER" + "APP_ID" + "APP_ID_PLACEHOLDER" + "area_id" + SharedfUtils.isGetCityId(this) + "brand_id" + brand_id + "page" + page + "store_list" + store_list + "type" + page + "user_id" + user_id)
                .toUpperCase();


        OkHttpUtils.get().url("http://api.example/carparts/api/Index/getAllStore")
                .addParams("APP_ID", "APP_ID_PLACEHOLDER")
                .addParams("area_id", SharedfUtils.isGetCityId(this))
                .addParams("brand_id", brand_id)
                .addParams("page", page + "")
                .addParams("type", page + "")
                .addParams("sign", sign)
                .addParams("store_list", store_list)
                .addParams("user_id", user_id)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

                LLog.d(getClass(), e + "");
            }

            @Override
            public void onResponse(String response, int id) {

                LLog.d("--获取店铺-->>", response);
                Gson gson = new Gson();
                GetAllStoreBean mGetAllStoreBean = gson.fromJson(response, GetAllStoreBean.class);
                if (mGetAllStoreBean.getCode() == 200) {
                    if (page == 1) {
                        list.clear();
                    }
                    if (mGetAllStoreBean.getData() != null && mGetAllStoreBean.getData().size() > 0)
                        mlistView.setPullLoadEnable(true);
                    else
                        mlistView.setPullLoadEnable(false);
                    if (mGetAllStoreBean.getData() != null)
                        list.addAll(mGetAllStoreBean.getData());

                    // Built once with user_type and then reused; each later page only calls
                    // notifyDataSetChanged on the shared list.
                    if (adapter == null) {
                        adapter = new ShopListAdapter(ShopListActivity.this, list, user_type);
                        mlistView.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    private void onLoad() {
        mlistView.stopRefresh();
        mlistView.stopLoadMore();
        // Shows the current time, in the device locale format, as the last refresh time.
        mlistView.setRefreshTime(new Date().toLocaleString());
        Log.i("======", "onLoad");
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, ShopDetailActivity.class);
        // The mode check has to match the one used for loading so the index reads the right list.
        // The list view's position is one ahead of the backing list, so position 1 opens element
        // 0.
        if (getIntent().getStringExtra("adapter_type").equals("2"))
            intent.putExtra("store_id", searchList.get(position - 1).getUser_id());
        else
            intent.putExtra("store_id", list.get(position - 1).getUser_id());
        startActivity(intent);
    }
}

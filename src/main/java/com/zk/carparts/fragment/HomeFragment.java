/*
 * Builds a home screen with a search box, a city label, a banner carousel, a series list and a
 * brand grid. Once the view exists and the visible flag is set, it fetches banners and series over
 * HTTP. The series reply fills the list and starts a brand fetch for the first series, and tapping
 * a series fetches brands for that series. Brand taps, searches, banner taps and address taps each
 * start another activity with string extras. Each successful reply replaces the list field and the
 * adapter that show it, and returning from the address picker reloads the city label from
 * SharedfUtils.
 */
package com.zk.carparts.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zk.carparts.R;
import com.zk.carparts.activity.AddressChoiceActivity;
import com.zk.carparts.activity.BannerWebActivity;
import com.zk.carparts.activity.ShopDetailActivity;
import com.zk.carparts.activity.ShopListActivity;
import com.zk.carparts.adapter.AutoSwitchAdapter;
import com.zk.carparts.adapter.HomeGridAdapter;
import com.zk.carparts.adapter.HomeListAdapter;
import com.zk.carparts.bean.BrandBean;
import com.zk.carparts.bean.HomeBannerBean;
import com.zk.carparts.bean.HomeSearchBean;
import com.zk.carparts.bean.SeriesBean;
import com.zk.carparts.utils.LLog;
import com.zk.carparts.utils.Md5Utils;
import com.zk.carparts.utils.SharedfUtils;
import com.zk.carparts.utils.ToastUtil;
import com.zk.carparts.view.AutoSwitch;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class HomeFragment extends BaseFragment {


    private View view;
    private EditText mEd_search;
    private ListView mlistView;
    private GridView mGridView;
    private HomeListAdapter adapter;
    private HomeGridAdapter adapterGrid;
    /**
     * Series from the last successful getAllSeries reply; it stays null until then, which is why
     * the list click handler checks it before indexing.
     */
    private ArrayList<SeriesBean.DataBean> mList;
    private ArrayList<HomeSearchBean.DataBean> mSearchList = new ArrayList<>();
    /**
     * Starts empty and is replaced by each brand reply; grid clicks index into it by position, so
     * it has to match the list the current grid adapter was built from.
     */
    private ArrayList<BrandBean.DataBean> mGrid = new ArrayList<>();
    private TextView mTv_address;
    /**
     * Set only after initView, so setlazyLoad never sends requests whose callbacks touch views
     * that are not yet found.
     */
    private boolean isPrepared;
    private Context mContext;
    /**
     * Read by the carousel callbacks on every click, size query and page load, so they always use
     * the latest banner reply.
     */
    private List<HomeBannerBean.DataBean> bannerList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home, container, false);
        mContext = getActivity();
        initView();
        // Set the flag before the lazy-load attempt; if the fragment is not visible yet, nothing
        // is fetched until setlazyLoad is called again.
        isPrepared = true;
        setlazyLoad();
        return view;
    }


    @Override
    protected void setlazyLoad() {
        super.setlazyLoad();
        // Both the prepared flag and the visible flag must be true; otherwise this call fetches
        // nothing.
        if ( !isPrepared || !isVisible) {
            return;
        }

        // The banner and series requests run independently; the brand request is not started here
        // but is chained from the series reply.
        getBanner();
        getAllSeries();
    }

    private void initView() {
        mEd_search = view.findViewById(R.id.frag_home_edit);

        view.findViewById(R.id.frag_home_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goShopList();
            }
        });

        //车系列表
        mlistView = view.findViewById(R.id.fraghome_lv);

        //车系点击事件
        mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Highlights the tapped row first, then requests brands for that series' type id;
                // the grid changes only when that reply arrives.
                adapter.changeSelected(position);
                if (mList != null) {
                    getAllBrand(mList.get(position).getBrand_type_id());
                }
            }
        });

        //品牌列表，随车系变化
        mGridView = view.findViewById(R.id.fraghome_gv);

        //品牌点击事件
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), ShopListActivity.class);
                // The brand name goes in "car", the id is sent as a string, and adapter_type "1"
                // marks a brand browse, unlike "2" used for a text search.
                intent.putExtra("car", mGrid.get(position).getBrand_name());
                intent.putExtra("brandId", mGrid.get(position).getBrand_id() + "");
                intent.putExtra("adapter_type", "1");
                startActivity(intent);
                //跳转店铺
            }
        });

        //地址文本
        mTv_address = view.findViewById(R.id.frag_home_address);
        mTv_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AddressChoiceActivity.class);
                // Sends select_type "2" plus the stored city id and name; request code 1 is
                // passed, but onActivityResult does not check it.
                intent.putExtra("select_type", "2");
                intent.putExtra("city_id", SharedfUtils.isGetCityId(mContext));
                intent.putExtra("city_name", SharedfUtils.getSelectedCity(mContext));
                startActivityForResult(intent, 1);
            }
        });

        // Seeds the label from the stored city when the view is created.
        mTv_address.setText(SharedfUtils.getSelectedCity(mContext));
    }

    //用户搜索
    private void goShopList() {
        String carStr = mEd_search.getText().toString();
        // Only an empty field shows the prompt; text made only of spaces is not empty and is
        // searched as typed.
        if (TextUtils.isEmpty(carStr)) {
            ToastUtil.showShort(mContext, "请输入搜索内容");
        } else {
            Intent intent = new Intent(mContext, ShopListActivity.class);
            intent.putExtra("adapter_type", "2");
            intent.putExtra("car", carStr);
            startActivity(intent);
            // The box is cleared only after the search activity has been started.
            mEd_search.setText("");
        }
    }

    //获取轮播图
    private void getBanner() {
        // The sign is the MD5 of a fixed key string, upper-cased; getAllSeries builds the same
        // key, so both requests carry the same sign.
        String key = "YOUR_APP_SECRETAPP_IDYOUR_APP_ID";
        String sign = Md5Utils.getMD5(key);
        sign = sign.toUpperCase();
        OkHttpUtils
                .get()
                .url("http://api.example/carparts/api/Index/getBanner")
                .addParams("APP_ID", "YOUR_APP_ID")
                .addParams("sign", sign)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LLog.d(getClass(), "" + e);
                    }

                    @Override
                    public void onResponse(String json, int id) {
                        LLog.d(getClass(), "banner", json);
                        Gson gson = new Gson();
                        HomeBannerBean homeBannerBean = gson.fromJson(json, HomeBannerBean.class);
                        // Only code 200 installs a carousel; other codes change nothing, and
                        // transport errors are only logged.
                        if (homeBannerBean.getCode() == 200) {
                            bannerList = homeBannerBean.getData();
                            AutoSwitch autoSwitch = view.findViewById(R.id.frag_home_banner);
                            autoSwitch.setAdapter(new AutoSwitchAdapter() {
                                @Override
                                public void onPageClicked(int i, View view) {

                                    // Type 1 opens the link in the web page activity, but only
                                    // when the link is non-empty; every other type opens the shop
                                    // detail with the banner's store_id.
                                    if( bannerList.get(i).getType() ==  1){

                                        if( ! TextUtils.isEmpty(bannerList.get(i).getLink())){
                                            startActivity(new Intent(mContext,BannerWebActivity.class).putExtra("url",bannerList.get(i).getLink()));
                                        }
                                    }else{
                                        startActivity(new Intent(mContext,ShopDetailActivity.class).putExtra("store_id",bannerList.get(i).getStore_id()));
                                    }



                                }

                                @Override
                                public int getDataSize() {
                                    // The page count comes from bannerList, so each index i passed
                                    // to the other callbacks is within that list.
                                    return bannerList.size();
                                }

                                @Override
                                public void onLoadPage(int i, View view) {
                                    // The page view is cast to ImageView, so the pages AutoSwitch
                                    // passes in must be ImageViews or the cast throws.
                                    Glide
                                            .with(mContext)
                                            .load(bannerList.get(i).getFilepath())
                                            .into((ImageView) view);
                                }
                            });
                        }
                    }
                });
    }

    //车系接口
    private void getAllSeries() {
        String key = "YOUR_APP_SECRETAPP_IDYOUR_APP_ID";
        String sign = Md5Utils.getMD5(key);
        sign = sign.toUpperCase();
        OkHttpUtils
                .get()
                .url("http://api.example/carparts/api/Index/getAllSeries")
                .addParams("APP_ID", "YOUR_APP_ID")
                .addParams("sign", sign)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LLog.d(getClass(), "" + e);
                    }

                    @Override
                    public void onResponse(String json, int id) {
                        LLog.d(getClass(), "AllSeries", json);
                        Gson gson = new Gson();
                        SeriesBean seriesBean = gson.fromJson(json, SeriesBean.class);
                        if (seriesBean.getCode() == 200) {

                            mList = seriesBean.getData();

                            // A fresh adapter is built for each reply, not updated in place.
                            if (mList != null) {
                                adapter = new HomeListAdapter(getActivity(), mList);
                                mlistView.setAdapter(adapter);
                            }
                            //默认用第一个车系请求品牌
                            if (mList != null && !mList.isEmpty()) {
                                // The first series is used by default so the grid is filled
                                // without a tap; an empty list sends no brand request and leaves
                                // the grid as it was.
                                getAllBrand(mList.get(0).getBrand_type_id());
                            }
                        }
                    }
                });
    }

    //品牌接口
    private void getAllBrand(int type_id) {
        // The key also includes the parameter name and value: for type_id 12 it ends in
        // "brand_type_id12", so each series gets its own sign.
        String key = "YOUR_APP_SECRETAPP_IDYOUR_APP_IDbrand_type_id" + type_id;
        String sign = Md5Utils.getMD5(key);
        sign = sign.toUpperCase();
        OkHttpUtils
                .get()
                .url("http://api.example/carparts/api/Index/getAllBrand")
                .addParams("APP_ID", "YOUR_APP_ID")
                .addParams("sign", sign)
                .addParams("brand_type_id", type_id + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LLog.d(getClass(), "" + e);
                    }

                    @Override
                    public void onResponse(String json, int id) {
                        LLog.d(getClass(), "AllBrand", json);
                        Gson gson = new Gson();
                        BrandBean brandBean = gson.fromJson(json, BrandBean.class);
                        if (brandBean.getCode() == 200) {
                            // The list and its adapter are replaced together so that grid clicks
                            // index the same list the grid shows.
                            mGrid = brandBean.getData();
                            if (mGrid != null) {
                                adapterGrid = new HomeGridAdapter(mContext, mGrid);
                                mGridView.setAdapter(adapterGrid);
                            }
                        }
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The label is refreshed on every result, whatever the request and result codes, and shows
        // whatever city SharedfUtils holds now.
        mTv_address.setText(SharedfUtils.getSelectedCity(mContext));
    }
}

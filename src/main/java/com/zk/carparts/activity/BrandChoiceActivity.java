/*
 * Lets the user pick car brands grouped by series and returns the chosen brand IDs and names to
 * the caller. onCreate seeds the selection from the comma-separated brand_id and brand_name
 * extras, then fetches the series list into a ListView. Tapping a series opens a popup whose grid
 * is filled by a second request for that series' brands. Two SparseArrays keyed by brand ID hold
 * the selection that grid taps toggle, and getBId rebuilds the brandId string from them so the
 * grid adapter can mark chosen brands. The confirm button packs the selection into the launching
 * intent as the result.
 */
package com.zk.carparts.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zk.carparts.R;
import com.zk.carparts.adapter.BrandListAdapter;
import com.zk.carparts.adapter.BrandpopGridAdapter;
import com.zk.carparts.bean.BrandBean;
import com.zk.carparts.bean.SeriesBean;
import com.zk.carparts.utils.LLog;
import com.zk.carparts.utils.Md5Utils;
import com.zk.carparts.utils.ShowPopUtils;
import com.zk.carparts.utils.ToastUtil;

import java.util.ArrayList;

import okhttp3.Call;

public class BrandChoiceActivity extends BaseActivity {

    private ListView mlistView;
    private CheckBox checkBox;
    private Context mContext;
    private BrandListAdapter adapter;
    private ArrayList<SeriesBean.DataBean> mSeriesList;
    private ArrayList<BrandBean.DataBean> mGridList;
    private BrandpopGridAdapter brandAdapter;
    /**
     * Comma-joined IDs of the selected brands: read from the intent at start, rebuilt by getBId
     * after each grid tap, and handed to the grid adapter.
     */
    private String brandId;
    /**
     * Comma-joined names that match brandId part by part; only read once, in initView.
     */
    private String brand_name;

    //选择品牌信息
    private SparseArray<Boolean> mSelectState = new SparseArray<Boolean>();//保存选中的品牌ID
    /**
     * Both arrays share the same keys because every put or delete touches both, so a brand is
     * selected exactly when it has an entry here.
     */
    private SparseArray<String> mSelectName = new SparseArray<>();//保存选中的品牌文本

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_choice);
        compat(this, 0xFF241F1F);

        //上下文
        mContext = this;
        //获取上一次选择的brandId
        brandId = getIntent().getStringExtra("brand_id");
        brand_name = getIntent().getStringExtra("brand_name");

        // initView runs first so that mlistView exists before the series response sets its
        // adapter, and so that the earlier selection is in place before any grid is shown.
        initView();
        getAllSeries();//获取车系信息

    }

    private void initView() {
        //上一次选择的品牌
        String[] brandIds = brandId.split(",");
        String[] brandNames = brand_name.split(",");
        for (int i = 0; i < brandIds.length; i++) {
            mSelectState.put(Integer.parseInt(brandIds[i]), true);
            mSelectName.put(Integer.parseInt(brandIds[i]), brandNames[i]);
        }

        TextView textView = findViewById(R.id.brand_city_type);
        textView.setText("选择车系");

        //返回
        findViewById(R.id.title_iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //确定
        findViewById(R.id.title_tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // With nothing selected, only noData "1" is added and no ID or name lists are
                // sent. Otherwise noData "2" comes with both lists. The launching intent is
                // reused, so its original extras are returned as well.
                if (getSelectedIds().size() == 0) {
                    intent = getIntent();
                    intent.putExtra("noData", "1");
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    intent = getIntent();
                    Bundle bundle = new Bundle();
                    // Both lists follow the SparseArray's ascending key order, so index i of the
                    // IDs and index i of the names refer to the same brand.
                    bundle.putIntegerArrayList("brand_id", getSelectedIds());
                    bundle.putStringArrayList("brand_name", getSelectedName());
                    intent.putExtras(bundle);
                    intent.putExtra("noData", "2");
                    setResult(RESULT_OK, intent);
                    finish();
                }

            }
        });

        mlistView = findViewById(R.id.brand_lv);
        mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //某车系下的品牌
                // getChildAt counts only visible rows, so subtracting the first visible position
                // gives the tapped row's view, which anchors the popup.
                showPop(mlistView.getChildAt(position - mlistView.getFirstVisiblePosition()), mSeriesList.get(position).getBrand_type_id());
            }
        });
    }

    //获取所有的车系信息（公共数据）
    private void getAllSeries() {
        // The sign is an uppercase MD5 of the secret, the app ID, and each request parameter's
        // name and value concatenated. getAllBrand appends brand_type_id and its value in the same
        // way.
        String sign = "YOUR_APP_SECRET" + "YOUR_APP_ID" + "APP_ID" + "YOUR_APP_ID";
        sign = Md5Utils.getMD5(sign).toUpperCase();
        OkHttpUtils
                .get()
                .url("http://api.example/carparts/api/Index/getAllSeries")
                .addParams("APP_ID", "YOUR_APP_ID")
                .addParams("sign", sign)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LLog.d(getClass(), e + "");
                        ToastUtil.showShort(mContext, "服务器异常,稍后重试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LLog.d(getClass(), "AllSeries", response);
                        // A failed request toasts a server error, and the list then stays without an
                        // adapter. A body code other than 200 is ignored.
                        SeriesBean seriesBean = new Gson().fromJson(response, SeriesBean.class);
                        if (seriesBean.getCode() == 200) {
                            mSeriesList = seriesBean.getData();
                            //建立Adapter
                            if (mSeriesList != null) {
                                adapter = new BrandListAdapter(mContext, mSeriesList);
                                mlistView.setAdapter(adapter);
                            }
                        }

                    }
                });
    }

    //获取某车系类型下的所有品牌
    private void getAllBrand(final GridView mGv, int brand_type_id) {
        // Each call replaces mGridList and brandAdapter, so only the most recently loaded grid is
        // tracked, and tap positions index into that list.
        String sign = "YOUR_APP_SECRET" + "YOUR_APP_ID" + "APP_ID" + "YOUR_APP_ID" + "brand_type_id" + brand_type_id;
        sign = Md5Utils.getMD5(sign).toUpperCase();
        OkHttpUtils
                .get()
                .url("http://api.example/carparts/api/Index/getAllBrand")
                .addParams("APP_ID", "YOUR_APP_ID")
                .addParams("sign", sign)
                .addParams("brand_type_id", brand_type_id + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Errors are only logged; the popup was already shown by showPop, so it
                        // stays open with an empty grid.
                        LLog.d(getClass(), e + "");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LLog.d(getClass(), "AllBrand", response);
                        BrandBean brandBean = new Gson().fromJson(response, BrandBean.class);
                        if (brandBean.getCode() == 200) {
                            mGridList = brandBean.getData();
                            if (mGridList != null) {
                                //建立Adapter
                                brandAdapter = new BrandpopGridAdapter(mContext, mGridList, brandId);
                                mGv.setAdapter(brandAdapter);
                                mGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        //获取点击的品牌
                                        BrandpopGridAdapter.ViewHodle tag = (BrandpopGridAdapter.ViewHodle) view.getTag();

                                        //选择的品牌
                                        int key = mGridList.get(position).getBrand_id();
                                        String value = mGridList.get(position).getBrand_name();
                                        // A missing key defaults to false, so the tap toggles the
                                        // brand. An absent brand is added to both arrays and
                                        // highlighted. A present brand is removed from both and
                                        // greyed.
                                        boolean contains = mSelectState.get(key, false);
                                        if (!contains) {
                                            mSelectState.put(key, true);
                                            mSelectName.put(key, value);
                                            tag.text.setTextColor(getResources().getColor(R.color.colorText));
                                            tag.text.setBackgroundResource(R.drawable.login_btn_login);
                                            // getBId rebuilds brandId here so that setBrandId
                                            // below receives the updated selection.
                                            getBId();
                                        } else {
                                            mSelectState.delete(key);
                                            mSelectName.delete(key);
                                            tag.text.setTextColor(getResources().getColor(R.color.color_pwd_text));
                                            tag.text.setBackgroundResource(R.drawable.city_sel_hui);
                                            getBId();
                                        }
                                        LLog.d(getClass(), "mslec", mSelectState.size() + "");
                                        brandAdapter.setBrandId(brandId);
                                    }
                                });
                            }
                        }

                    }
                });
    }

    //获取传递商品的品牌ID
    private void getBId() {
        // Joins the selected IDs in ascending order with commas; for example, keys 3 and 7 give
        // "3,7". With nothing selected, brandId becomes a lone comma.
        if (getSelectedIds().size() == 0) {
            brandId = ",";
        } else {
            StringBuffer idBuffer = new StringBuffer();
            for (int i = 0; i < getSelectedIds().size(); i++) {
                idBuffer.append(getSelectedIds().get(i));
                idBuffer.append(",");
            }
            String ids = idBuffer.toString();
            // Drops the trailing comma left by the last append.
            brandId = ids.substring(0, ids.length() - 1);
        }
    }

    //显示popupwindow
    private void showPop(View view, int brand_type_id) {
        // showBrand displays the popup anchored at view, and getV then supplies its content view,
        // where the title text and grid are looked up.
        ShowPopUtils showPopUtils = new ShowPopUtils();
        showPopUtils.showBrand(this, view);
        View showView = showPopUtils.getV();
        //文本
        TextView text = showView.findViewById(R.id.tv_pb_ti);
        text.setText("品牌可以多选");
        GridView mGv = showView.findViewById(R.id.pop_gv);
        //获取所有品牌
        getAllBrand(mGv, brand_type_id);
    }

    //选择id
    private final ArrayList<Integer> getSelectedIds() {
        // Collects the keys whose value is true. Only true is ever stored, so this yields every
        // selected brand in ascending key order.
        ArrayList<Integer> ids = new ArrayList<Integer>();
        for (int i = 0; i < mSelectState.size(); i++) {
            if (mSelectState.valueAt(i)) {
                ids.add(mSelectState.keyAt(i));
            }
        }
        return ids;
    }

    //选择name
    private final ArrayList<String> getSelectedName() {
        ArrayList<String> names = new ArrayList<String>();
        // Reads mSelectName by mSelectState's positions; this lines up because both arrays always
        // hold the same keys in the same sorted order.
        for (int i = 0; i < mSelectState.size(); i++) {
            names.add(mSelectName.valueAt(i));
        }
        return names;
    }

}

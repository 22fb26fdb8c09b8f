/*
 * Lets the user pick cities grouped by province: the province list comes from a remote endpoint,
 * and tapping a province opens a popup grid that a second request fills with that province's
 * cities. The intent extra select_type sets the mode. Mode "1" toggles many cities, tracked in two
 * SparseArrays keyed by city id, and returns them on confirm. Mode "2" saves one city through
 * SharedfUtils and closes, and any other mode saves it through PreferenceUtils and closes with
 * noData "3". city_id holds the current selection as a comma-joined string and is handed to each
 * grid adapter.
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
import com.zk.carparts.adapter.CitypopGridAdapter;
import com.zk.carparts.adapter.ProvinceListAdapter;
import com.zk.carparts.bean.CityBean;
import com.zk.carparts.bean.ProvinceBean;
import com.zk.carparts.utils.LLog;
import com.zk.carparts.utils.Md5Utils;
import com.zk.carparts.utils.SharedfUtils;
import com.zk.carparts.utils.ShowPopUtils;
import com.zk.carparts.view.PreferenceUtils;

import java.util.ArrayList;

import okhttp3.Call;

public class AddressChoiceActivity extends BaseActivity {
    private ListView mlistView;
    /**
     * Keyed by city id, true meaning selected; deselecting deletes the key instead of storing
     * false, so every stored value is true.
     */
    private SparseArray<Boolean> mSelectState = new SparseArray<Boolean>();
    /**
     * City names under the same keys as mSelectState; because SparseArray keeps keys in ascending
     * order, identical key sets mean index j names the same city in both arrays.
     */
    private SparseArray<String> mSelectName = new SparseArray<String>();
    private ArrayList<ProvinceBean.DataBean> mProvinceList;
    private ArrayList<CityBean.DataBean> mCityList;
    private Context mContext;
    private ProvinceListAdapter adapter;
    private CheckBox checkBox;
    private CitypopGridAdapter citypopGridAdapter;
    /**
     * Comma-joined selected ids such as "3,17", rebuilt by getCityId; it becomes "," once the last
     * city is deselected.
     */
    private String city_id;
    private String select_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_choice);
        compat(this,0xFF241F1F);
        mContext = this;
        // Read before initView, which branches on this value.
        select_type = getIntent().getStringExtra("select_type");
        initView();
        getAllProvince();
    }

    private void initView() {
        city_id = getIntent().getStringExtra("city_id");
        // Preloads the selection by pairing the two extras by index, e.g. city_id "5,9" with
        // city_name "A,B" maps 5 to A and 9 to B; both extras must be present and names needs at
        // least as many entries as ids.
        if (select_type.equals("1")||select_type.equals("4")) {
            String name = getIntent().getStringExtra("city_name");
            String[] id = city_id.split(",");
            String[] names = name.split(",");
            for (int i = 0; i < id.length; i++) {
                mSelectState.put(Integer.parseInt(id[i]), true);
                mSelectName.put(Integer.parseInt(id[i]), names[i]);
            }
        }
        if (select_type.equals("1")) {
            TextView tv = findViewById(R.id.title_tv_w);
            tv.setText("供货地区选择");
        } else {
            TextView tv = findViewById(R.id.title_tv_w);
            tv.setText("所在地区选择");
        }
        findViewById(R.id.title_iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.title_tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // noData "1" means nothing was picked. noData "2" means the bundle carries the ids
                // and names in matching order.
                if (getSelectedIds().size() == 0) {
                    // The launching intent is reused as the result, so the caller gets its
                    // original extras back alongside these.
                    Intent intent = getIntent();
                    intent.putExtra("noData", "1");
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    Intent intent = getIntent();
                    Bundle mBundle = new Bundle();
                    // Both lists are built in the SparseArray's ascending id order, so position i
                    // of the names matches position i of the ids.
                    mBundle.putIntegerArrayList("city_id", getSelectedIds());
                    mBundle.putStringArrayList("city_name", getSelectedName());
                    intent.putExtras(mBundle);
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
                // getChildAt counts only on-screen rows, so the first visible position is
                // subtracted to turn the adapter position into the row view that anchors the
                // popup.
                showPop(mlistView.getChildAt(position - mlistView.getFirstVisiblePosition()), mProvinceList.get(position).getArea_id());
            }
        });
    }

    /**
     * 获取所有省
     */
    private void getAllProvince() {
        // The sign is the MD5 of a fixed prefix followed by each parameter name and value,
        // upper-cased; getAllCity appends "province_id" and its value in the same way.
        String sign = Md5Utils.getMD5("YOUR_SIGN_SECRET" + "YOUR_APP_ID" + "APP_ID" + "YOUR_APP_ID").toUpperCase();
        OkHttpUtils.get().url("http://carparts.example/carparts/api/Public/getProvince")
                .addParams("APP_ID", "YOUR_APP_ID")
                .addParams("sign", sign)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LLog.d(getClass(), "" + e);
            }

            @Override
            public void onResponse(String response, int id) {
                LLog.d(getClass(), "省", response);
                Gson gson = new Gson();
                ProvinceBean provinceBean = gson.fromJson(response, ProvinceBean.class);
                // Any other code, or a null data list, leaves the list without an adapter, so
                // there are no rows to tap.
                if (provinceBean.getCode() == 200) {
                    mProvinceList = provinceBean.getData();
                    if (mProvinceList != null) {
                        adapter = new ProvinceListAdapter(mContext, mProvinceList);
                        mlistView.setAdapter(adapter);
                    }
                }
            }
        });
    }

    /**
     * mCityList is replaced on every popup, so positions in selectType always refer to the
     * province loaded most recently.
     */
    private void getAllCity(final GridView gridView, int id) {
        String sign = Md5Utils.getMD5("YOUR_SIGN_SECRET" + "YOUR_APP_ID" + "APP_ID" + "YOUR_APP_ID" + "province_id" + id).toUpperCase();
        OkHttpUtils.get().url("http://carparts.example/carparts/api/Public/getArea")
                .addParams("APP_ID", "YOUR_APP_ID")
                .addParams("sign", sign)
                .addParams("province_id", "" + id)//省id
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LLog.d(getClass(), "" + e);
            }

            @Override
            public void onResponse(String response, int id) {
                LLog.d(getClass(), "市", response);
                Gson gson = new Gson();
                CityBean cityBean = gson.fromJson(response, CityBean.class);
                if (cityBean.getCode() == 200) {
                    mCityList = cityBean.getData();
                    if (mCityList != null) {
                        // The adapter receives city_id as it stands when the cities arrive.
                        citypopGridAdapter = new CitypopGridAdapter(mContext, mCityList, city_id);
                        gridView.setAdapter(citypopGridAdapter);
                        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                selectType(view, position);
                            }
                        });
                    }
                }
            }
        });
    }

    private void selectType(View view, int position) {
        if (select_type.equals("1")) {// 供应地区多选

            // The tapped cell's holder comes from its tag and is restyled directly, without
            // reloading the grid.
            CitypopGridAdapter.ViewHodle v = (CitypopGridAdapter.ViewHodle) view.getTag();
            int cityId = mCityList.get(position).getArea_id();
            // A missing key counts as unselected, so tapping city 17 when absent gives mstate true
            // and adds it; tapping it again removes it.
            boolean mstate = !mSelectState.get(cityId, false);
            String cityName = mCityList.get(position).getArea_name();
            if (mstate) {
                mSelectState.put(cityId, true);
                mSelectName.put(cityId, cityName);
                v.text.setTextColor(getResources().getColor(R.color.colorText));
                v.text.setBackgroundResource(R.drawable.login_btn_login);
                getCityId();
            } else {
                // Deleting from both arrays keeps their key sets identical, which getSelectedName
                // depends on for pairing by index.
                mSelectName.delete(cityId);
                mSelectState.delete(cityId);
                v.text.setTextColor(getResources().getColor(R.color.color_pwd_text));
                v.text.setBackgroundResource(R.drawable.city_sel_hui);
                getCityId();
            }
            // Hands the rebuilt city_id string to the adapter after each toggle.
            citypopGridAdapter.setCityId(city_id);
            LLog.d(getClass(), "mslec", "" + mSelectState.size());
        } else if (select_type.equals("2")) {//所在地区单选
            Intent intent = getIntent();
            // Single-choice mode saves the city name and id through SharedfUtils and returns
            // without a noData extra.
            SharedfUtils.setSelectedCity(mContext, mCityList.get(position).getArea_name());
            SharedfUtils.isSetCityId(mContext, "" + mCityList.get(position).getArea_id());
            setResult(RESULT_OK, intent);
            finish();

        } else {//城市选择
            // Remaining modes save under the preference keys "cityId" and "cityName" and flag the
            // result with noData "3".
            PreferenceUtils.setPrefString(mContext, "cityId", "" + mCityList.get(position).getArea_id());
            PreferenceUtils.setPrefString(mContext, "cityName", mCityList.get(position).getArea_name());
            Intent intent = getIntent();
            intent.putExtra("noData", "3");
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Joins the selected ids with commas and drops the trailing one: ids [3, 17] give "3,17," and
     * then "3,17"; an empty selection gives ",".
     */
    private void getCityId() {
        if (getSelectedIds().size() == 0) {
            city_id = ",";
        } else {
            StringBuffer cityId = new StringBuffer();
            for (int i = 0; i < getSelectedIds().size(); i++) {

                cityId.append(getSelectedIds().get(i));
                cityId.append(",");
            }
            city_id = cityId.substring(0, cityId.length() - 1);
        }
    }

    /**
     * 展示PopupWindow
     */
    private void showPop(View v, int id) {
        // ShowPopUtils shows the popup anchored at the tapped row, and getV supplies its content
        // view for the hint text and the grid.
        ShowPopUtils showPopUtils = new ShowPopUtils();
        showPopUtils.showBrand(this, v);
        View parent = showPopUtils.getV();
        if (select_type.equals("1")) {
            TextView tv = parent.findViewById(R.id.tv_pb_ti);
            tv.setText("供货地区可以多选");
        } else {
            TextView tv = parent.findViewById(R.id.tv_pb_ti);
            tv.setText("所在地区只能单选");
        }
        GridView pop_gv = parent.findViewById(R.id.pop_gv);
        //获取城市
        getAllCity(pop_gv, id);
    }

    /**
     * 根据状态 选id
     */
    private final ArrayList<Integer> getSelectedIds() {
        // Collects the keys whose value is true, in ascending id order.
        ArrayList<Integer> ids = new ArrayList<>();
        for (int i = 0; i < mSelectState.size(); i++) {
            if (mSelectState.valueAt(i)) {
                ids.add(mSelectState.keyAt(i));
            }
        }
        return ids;
    }

    /**
     * 根据状态 选城市名
     */
    private final ArrayList<String> getSelectedName() {
        // Walks mSelectName by mSelectState's indices, which holds only while both arrays have the
        // same keys.
        ArrayList<String> names = new ArrayList<>();
        for (int j = 0; j < mSelectState.size(); j++) {
            names.add(mSelectName.valueAt(j));
        }
        return names;
    }

}

/*
 * Lets the user pick businesses in a grid and returns the picks to the calling screen. The
 * caller's earlier choice arrives as a comma-separated id string in the brand_id extra.
 * getAllBusiness fetches every business with a signed GET, fills the grid, and marks the preset
 * ids as selected. Taps toggle entries in two SparseArrays keyed by business id. Confirming puts
 * the selected ids and names on the starting intent and sets RESULT_OK.
 */
package com.zk.carparts.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zk.carparts.R;
import com.zk.carparts.adapter.BusinessGridAdapter;
import com.zk.carparts.bean.BusinessBean;
import com.zk.carparts.utils.LLog;
import com.zk.carparts.utils.Md5Utils;
import com.zk.carparts.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;

public class JbusinessActivity extends BaseActivity {
    private Context mContext;


    private GridView mGv_business;
    /**
     * Businesses from the last code 200 response; grid positions index into this list.
     */
    private List<BusinessBean.DataBean> dataList;
    private BusinessGridAdapter adapter;


    // 业务ID所对应的选中状态集合
    private SparseArray<Boolean> mSelectState = new SparseArray<Boolean>();
    // 业务ID所对应的名称集合
    private SparseArray<String> mSelectName = new SparseArray<String>();

    /**
     * View holder of the most recently tapped grid cell, used to restyle that cell.
     */
    BusinessGridAdapter.ViewHodle holder;
    /**
     * Comma-separated ids chosen earlier, e.g. "3,7"; read once from the intent and used to mark
     * the grid's initial selection.
     */
    private String businessId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jbusiness);
        compat(this, 0xFF241F1F);
        mContext = this;

        businessId = getIntent().getStringExtra("brand_id");

        initView();
        getAllBusiness();
    }

    private void initView() {
        TextView tv_title = findViewById(R.id.title_tv_w);
        tv_title.setText("选择业务");

        View back = findViewById(R.id.title_iv_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        View right = findViewById(R.id.title_tv_sure);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With nothing selected, noData "1" is returned alone; otherwise noData "2" comes
                // with the id and name lists.
                if (getSelectedIds().size() == 0) {
                    // The result is the intent that opened this screen, so its original extras,
                    // including the old brand_id string, go back with it unless overwritten.
                    Intent it = JbusinessActivity.this.getIntent();
                    it.putExtra("noData", "1");
                    setResult(RESULT_OK, it);
                    finish();
                } else {
                    Intent it = JbusinessActivity.this.getIntent();
                    Bundle bl = new Bundle();
                    // Ids come out in ascending order because SparseArray keeps its keys sorted.
                    bl.putIntegerArrayList("brand_id", getSelectedIds());
                    bl.putStringArrayList("brand_name", getSelectedName());
                    it.putExtras(bl);
                    it.putExtra("noData", "2");
                    setResult(RESULT_OK, it);
                    finish();
                }
            }
        });

        mGv_business = findViewById(R.id.gv_aj_business);
    }

    /**
     * 获取全部业务
     */
    private void getAllBusiness() {
        // With no other parameters, the sign is the upper-case MD5 of the salt followed by APP_ID
        // and its value.
        String sign = Md5Utils.getMD5("YOUR_SIGN_SALT" + "APP_ID" + "YOUR_APP_ID").toUpperCase();
        OkHttpUtils.get().url("http://server.example/carparts/api/Public/getBusiness")
                .addParams("APP_ID", "YOUR_APP_ID").addParams("sign", sign).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                        LLog.d(getClass(), e + "");
                        ToastUtil.showShort(mContext, "服务器异常,稍后重试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LLog.d(getClass(), response);
                        Gson gson = new Gson();
                        BusinessBean info_bean = gson.fromJson(response, BusinessBean.class);
                        if (info_bean.getCode() == 200) {
                            // The click listener and adapter are set only when data is present, so
                            // an empty response leaves the grid blank and untappable.
                            dataList = info_bean.getData();
                            if (dataList != null) {
                                mGv_business.setOnItemClickListener(new AdapterView.OnItemClickListener() {  //九宫格点击事件
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int positon, long id) {
                                        //将存储九宫格按钮的实体类拿出来
                                        holder = (BusinessGridAdapter.ViewHodle) view.getTag();
                                        //判断当前业务选中状态和ID
                                        int btnChioce = dataList.get(positon).getBusiness_id();
                                        String nameChioce = dataList.get(positon).getName();
                                        // An id not in the array counts as unselected, so the
                                        // first tap selects and the second tap removes it.
                                        boolean isTrue = mSelectState.get(btnChioce, false);                        //默认FLASE
                                        if (!isTrue) {                                        //选中
                                            mSelectState.put(btnChioce, true);                //填充数据到状态集合中--一个点击为选中--第二点击为取消
                                            mSelectName.put(btnChioce, nameChioce);                //填充数据到Name集合中--一个点击为选中--第二点击为取消
                                            // The tapped cell is restyled directly through its
                                            // holder rather than by redrawing the grid through the
                                            // adapter.
                                            holder.text.setTextColor(getResources().getColor(R.color.colorText));
                                            holder.text.setBackgroundResource(R.drawable.login_btn_login);
                                        } else {                                            //取消
                                            mSelectState.delete(btnChioce);                //删除掉集合中的数据
                                            mSelectName.delete(btnChioce);                //删除掉集合中的Name数据
                                            holder.text.setTextColor(getResources().getColor(R.color.color_pwd_text));
                                            holder.text.setBackgroundResource(R.drawable.city_sel_hui);
                                        }
                                        LLog.d(getClass(), "buss", "" + mSelectState.size());
                                    }
                                });
                                // The adapter gets the same preset id string used below to fill
                                // the selection state.
                                adapter = new BusinessGridAdapter(mContext, dataList, businessId);
                                mGv_business.setAdapter(adapter);
                            }

                            // Runs after the adapter is set; ids in businessId that match no
                            // fetched business are ignored.
                            for (int i = 0; dataList != null && i < dataList.size(); i++) {
                                // For businessId "3,7", a business with id 7 becomes "7" and is
                                // found in the split list, so it starts out selected.
                                if (Arrays.asList(businessId.split(",")).contains(String.valueOf(dataList.get(i).getBusiness_id()))) {
                                    mSelectState.put(dataList.get(i).getBusiness_id(), true);
                                    mSelectName.put(dataList.get(i).getBusiness_id(), dataList.get(i).getName());
                                }
                            }
                        }
                    }
                });
    }

    //选中获取数据
    private final ArrayList<Integer> getSelectedIds() {
        // Collects keys whose value is true; since deselected keys are removed, this is every key
        // present.
        ArrayList<Integer> vec = new ArrayList<Integer>();
        for (int i = 0; i < mSelectState.size(); ++i) {
            if (mSelectState.valueAt(i)) {
                vec.add(mSelectState.keyAt(i));
            }
        }
        return vec;
    }

    private final ArrayList<String> getSelectedName() {
        ArrayList<String> vec = new ArrayList<String>();
        // Index i of mSelectName matches index i of mSelectState only because both hold the same
        // keys in the same sorted order.
        for (int i = 0; i < mSelectState.size(); ++i) {
            vec.add(mSelectName.valueAt(i));
        }
        return vec;
    }


}

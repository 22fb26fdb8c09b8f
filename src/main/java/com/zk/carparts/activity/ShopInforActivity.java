/*
 * Loads the signed-in user's store profile from the server, shows it in editable fields and four
 * contact lists, and saves the edited profile back. onCreate reads the user type and starts the
 * shopInfo request; its callback fills the text fields, the image strip, the four contact lists
 * and the brand_id/city_id strings. onClick launches child activities under request codes 0–5 and
 * PICK_PHOTO, and onActivityResult merges what they return into those same lists and strings.
 * getParams_2 checks the input and joins each list into a comma-separated string, then calls
 * ResetInfo (user type "1") or ResetInfoJ. On code 200 with photos picked, the saved image files
 * go on to UplodeImageUtils.
 */
package com.zk.carparts.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lling.photopicker.utils.OtherUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zk.carparts.R;
import com.zk.carparts.adapter.ServiceListAdapter;
import com.zk.carparts.adapter.ShopDetailPhoneAdapter;
import com.zk.carparts.adapter.ShopDetailQQAdapter;
import com.zk.carparts.adapter.ShopDetailTelephoneAdapter;
import com.zk.carparts.adapter.ShopDetailWXAdapter;
import com.zk.carparts.adapter.ShopRecycleAdapter;
import com.zk.carparts.bean.BaseBean;
import com.zk.carparts.bean.GetStoreInfoBean;
import com.zk.carparts.bean.ServiceBean;
import com.zk.carparts.utils.BitmapCacheUtils;
import com.zk.carparts.utils.LLog;
import com.zk.carparts.utils.Md5Utils;
import com.zk.carparts.utils.PhoneUtils;
import com.zk.carparts.utils.SharedfUtils;
import com.zk.carparts.utils.ShowPopUtils;
import com.zk.carparts.utils.TextdrawUtils;
import com.zk.carparts.utils.ToastUtil;
import com.zk.carparts.utils.UplodeImageUtils;
import com.zk.carparts.view.NoRollListView;
import com.zk.carparts.view.PreferenceUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 门店信息
 */

public class ShopInforActivity extends BaseActivity implements View.OnClickListener,ShopRecycleAdapter.Callback {

    /**
     * APP_ID and APP_SECRET go into the MD5 signatures built in getService and shopInfo; APP_ID is
     * also sent as a plain parameter on every request.
     */
    private static final String APP_ID = "YOUR_APP_ID";
    private static final String APP_SECRET = "YOUR_APP_SECRET";
    /**
     * Prefix of every endpoint path used here, such as "Index/getStoreInfo" and
     * "Personal/editPersonal".
     */
    private static final String BASE_URL = "http://carparts.example/carparts/api/";

    /**
     * brand_id and city_id hold comma-joined id lists in the form the server takes. shopInfo fills
     * them and onActivityResult replaces them, and a value of "," marks a cleared selection. For
     * user types other than "1", brand_id holds business ids rather than brand ids.
     */
    private String brand_name, brand_id, city_name, city_id, user_type;
    private Context mContext;
    private TextView mTv_brand, mTv_address;
    private RecyclerView mHlv_icon;
    private EditText mTv_business, mTv_shop_address;
    private ImageView mTv_rz;
    /**
     * listImage holds only the images returned by the server. listImageall holds those plus newly
     * picked photos and is rebuilt by showImage after each pick.
     */
    private List<GetStoreInfoBean.DataBean.ImageBean> listImage = new ArrayList<>();
    private List<GetStoreInfoBean.DataBean.ImageBean> listImageall = new ArrayList<>();
    /**
     * Gathers every picked photo path across all picks; it is only logged.
     */
    private ArrayList<String> mResults = new ArrayList<>();
    private List<ServiceBean.DataBean> serviceList;
    /**
     * These four lists back the contact adapters directly. Long-press deletes and onActivityResult
     * additions edit them in place, and getParams_2 joins them into the request strings.
     */
    private List<GetStoreInfoBean.DataBean.FixedTelBean> listTelePhone = new ArrayList<>();
    private List<GetStoreInfoBean.DataBean.TelephonesBean> listPhone = new ArrayList<>();
    private List<GetStoreInfoBean.DataBean.QqBean> listQQ = new ArrayList<>();
    private List<GetStoreInfoBean.DataBean.WechatBean> listWX = new ArrayList<>();
    private NoRollListView mNlv_phone, mNlv_telephone, mNlv_qq, mNlv_wx;
    private ShopRecycleAdapter shopDetailImageAdapter;
    private ShopDetailPhoneAdapter shopDetailPhoneAdapter;
    private ShopDetailTelephoneAdapter telephoneAdapter;
    private ShopDetailQQAdapter shopDetailQQAdapter;
    private ShopDetailWXAdapter shopDetailWXAdapter;
    private ProgressDialog progressDialog;
    /**
     * Comma-joined strings built by getParams_2. param_telephone and param_qq are rebuilt only
     * when their lists are non-empty, and the save requests send them only in that case.
     */
    private String param_telephone, param_phone, param_qq, param_wx;
    /**
     * Stays 1 until the first photo pick, then becomes 2. clickIcon uses it to choose which image
     * list's size marks the add cell.
     */
    private int numP = 1;
    private ServiceListAdapter serviceListAdapter;
    private LinearLayout mLine_bg;
    /**
     * Request code for the photo picker; it differs from codes 0–5 used by the other child
     * activities.
     */
    private static final int PICK_PHOTO = 6;
    /**
     * mFileArrayList and imageNameList grow together in saveBitmap, so index i in each refers to
     * the same saved file. Both are handed to UplodeImageUtils after a successful save.
     */
    private ArrayList<File> mFileArrayList;
    private ArrayList<String> imageNameList;
    /**
     * Set to this activity in onCreate and passed to each ShopRecycleAdapter, so taps on image
     * cells reach clickIcon.
     */
    private ShopRecycleAdapter.Callback mCallback;
    private ImageView mIv_first;

    /**
     * shopInfo only starts the request. Its callback writes to views that initView assigns, such
     * as mTv_shop_address and the list views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_infor);
        compat(this, 0xFF241F1F);
        mContext = this;
        mCallback = this;
        // Read before initView because initView chooses labels and visible rows from it.
        user_type = SharedfUtils.isGetUserType(mContext);
        shopInfo();
        initView();

    }

    private void initView() {
        // One dialog serves both save requests and is passed to UplodeImageUtils, which keeps it
        // open through the image upload.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("提示");
        progressDialog.setMessage("正在保存中...");
        imageNameList = new ArrayList<>();
        mFileArrayList = new ArrayList<>();
        mLine_bg = findViewById(R.id.line_asi);
        TextView titleTv = findViewById(R.id.title_tv);
        titleTv.setText(R.string.setup_reset_information);
        TextView titleTvl = findViewById(R.id.title_tv_l);
        titleTvl.setVisibility(View.VISIBLE);
        TextdrawUtils.setDr(this, titleTvl);
        titleTvl.setOnClickListener(this);
        TextView titleTvr = findViewById(R.id.title_tv_r);
        titleTvr.setVisibility(View.VISIBLE);
        titleTvr.setOnClickListener(this);
        mTv_brand = findViewById(R.id.resershop_tv_brand);

        mTv_address = findViewById(R.id.resershop_tv_address);
        mTv_brand.setOnClickListener(this);
        mTv_address.setOnClickListener(this);
        mTv_rz = findViewById(R.id.shopInfor_Rz);
        mTv_business = findViewById(R.id.shopInfo_business);

        mTv_shop_address = findViewById(R.id.shopInfo_address);
        // Type "1" users get supply-area and main-brand labels and two extra rows shown; all other
        // types get location and main-business labels with those rows hidden.
        if (user_type.equals("1")) {
            ((TextView) findViewById(R.id.tv_asi_dq)).setText("供货地区");
            ((TextView) findViewById(R.id.tv_asi_pp)).setText("主营品牌");
            findViewById(R.id.line_asi_j).setVisibility(View.VISIBLE);
            findViewById(R.id.line_lsi_b).setVisibility(View.VISIBLE);
        } else {
            ((TextView) findViewById(R.id.tv_asi_dq)).setText("所在地区");
            ((TextView) findViewById(R.id.tv_asi_pp)).setText("主营业务");
            findViewById(R.id.line_asi_j).setVisibility(View.GONE);
            findViewById(R.id.line_lsi_b).setVisibility(View.GONE);
        }
        findViewById(R.id.add_tv_telephone).setOnClickListener(this);
        findViewById(R.id.add_tv_phone).setOnClickListener(this);
        findViewById(R.id.add_tv_qq).setOnClickListener(this);
        findViewById(R.id.add_tv_WX).setOnClickListener(this);


        mHlv_icon = findViewById(R.id.hlv_lsi_image);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mHlv_icon.setLayoutManager(linearLayoutManager);
        mIv_first = findViewById(R.id.add_shop_icon);
        mIv_first.setOnClickListener(this);


        mNlv_phone = findViewById(R.id.shopInfo_nlv_phone);
        mNlv_telephone = findViewById(R.id.shopInfo_nlv_telephone);
        mNlv_qq = findViewById(R.id.shopInfo_nlv_qq);
        mNlv_wx = findViewById(R.id.shopInfo_nlv_WX);
        // Each empty view is shown in place of its list while the list has no rows.
        mNlv_phone.setEmptyView(findViewById(R.id.myText_phone));
        mNlv_telephone.setEmptyView(findViewById(R.id.myText));
        mNlv_qq.setEmptyView(findViewById(R.id.myText_qq));
        mNlv_wx.setEmptyView(findViewById(R.id.myText_wx));
        // 列表的长按事件
        mNlv_qq.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // The popup is anchored on the child view at the pressed position.
                showDle(mNlv_qq.getChildAt(position), 3, position);
                return false;
            }
        });

        // 列表的长按事件
        mNlv_phone.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                showDle(mNlv_phone.getChildAt(position), 2, position);
                return false;
            }
        });
        // 列表的长按事件
        mNlv_telephone.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                showDle(mNlv_telephone.getChildAt(position), 1, position);
                return false;
            }
        });
        // 列表的长按事件
        mNlv_wx.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                showDle(mNlv_wx.getChildAt(position), 4, position);
                return false;
            }
        });
    }

    /**
     * Saves the profile for user type "1" with type "1", brand_id and the business text. On code
     * 200 with no photos picked, it shows the server message and closes the screen. With photos
     * picked, it starts the image upload and leaves the dialog open. On any other code it
     * dismisses the dialog and shows the message; on a network error it only logs and dismisses.
     */
    private void ResetInfo(String param_shopName, String param_business) {
        //封装参数，将数据发送给服务端
        final Map<String, String> params = new HashMap<>();
        params.put("address", param_shopName);
        params.put("area_id", city_id);
        params.put("brand_id", brand_id);
        params.put("business", param_business);
        // Fixed telephones and qq are optional, so their keys are added only for non-empty lists.
        // telephone_list and wechat_list are always sent, because getParams_2 refuses to save with
        // either list empty.
        if (listTelePhone.size() > 0) {
            params.put("fixed_tel_list", param_telephone);
        }
        params.put("is_processing", "1");
        if (listQQ.size() > 0) {
            params.put("qq_list", param_qq);
        }
        params.put("telephone_list", param_phone);
        params.put("type", "1");
        params.put("user_id", SharedfUtils.isGetUserId(mContext));
        params.put("wechat_list", param_wx);
        // The signature covers only the business parameters gathered above. APP_ID and sign are
        // added after signing, so they are not part of the signed content.
        String sign = Md5Utils.sortMap(params);
        params.put("APP_ID", APP_ID);
        params.put("sign", sign);
        progressDialog.show();
        OkHttpUtils.post().url(BASE_URL + "Personal/editPersonal").params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LLog.d(getClass(), "pppp" + e);
                progressDialog.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                LLog.d(getClass(), "pppp", response);
                BaseBean baseBean = new Gson().fromJson(response, BaseBean.class);
                if (baseBean.getCode() == 200) {
                    if (imageNameList.size() == 0) {
                        progressDialog.dismiss();
                        ToastUtil.showShort(mContext,baseBean.getMsg());
                        finish();
                    } else {
                        // The progress dialog stays showing and is passed on, so UplodeImageUtils
                        // decides when it closes.
                        new UplodeImageUtils(mContext, progressDialog).getUserSign(imageNameList, mFileArrayList);
                    }

                } else {
                    progressDialog.dismiss();
                    ToastUtil.showShort(mContext,baseBean.getMsg());
                }
            }
        });
    }

    /**
     * Same flow as ResetInfo but for other user types. It sends type "2", puts the selected ids
     * under business_id instead of brand_id, and sends no business field.
     */
    private void ResetInfoJ(String param_shopName, String param_business) {
        //封装参数，将数据发送给服务端
        final Map<String, String> params = new HashMap<>();
        params.put("address", param_shopName);
        params.put("area_id", city_id);
        params.put("business_id", brand_id);
        if (listTelePhone.size() > 0) {
            params.put("fixed_tel_list", param_telephone);
        }
        params.put("is_processing", "1");
        if (listQQ.size() > 0) {
            params.put("qq_list", param_qq);
        }
        params.put("telephone_list", param_phone);
        params.put("type", "2");
        params.put("user_id", SharedfUtils.isGetUserId(mContext));
        params.put("wechat_list", param_wx);
        String sign = Md5Utils.sortMap(params);
        params.put("APP_ID", APP_ID);
        params.put("sign", sign);
        progressDialog.show();
        OkHttpUtils.post().url(BASE_URL + "Personal/editPersonal").params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LLog.d(getClass(), "pppp" + e);
                progressDialog.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                LLog.d(getClass(), "pppp", response);
                BaseBean baseBean = new Gson().fromJson(response, BaseBean.class);
                if (baseBean.getCode() == 200) {
                    if (imageNameList.size() == 0) {
                        progressDialog.dismiss();
                        ToastUtil.showShort(mContext,baseBean.getMsg());
                        finish();
                    } else {
                        new UplodeImageUtils(mContext, progressDialog).getUserSign(imageNameList, mFileArrayList);
                    }
                } else {
                    progressDialog.dismiss();
                    ToastUtil.showShort(mContext,baseBean.getMsg());
                }
            }
        });
    }

    /**
     * Fetches the service contact list and, on code 200 with non-null data, opens the picker
     * popup. Errors are only logged.
     */
    private void getService() {
        // The signature input is the secret, then APP_ID, then each parameter name followed by its
        // value. The MD5 hex is upper-cased before sending; shopInfo appends "user_id" and the id
        // the same way.
        String result = APP_SECRET + APP_ID + "APP_ID" + APP_ID;
        String sign = Md5Utils.getMD5(result);
        sign = sign.toUpperCase();
        OkHttpUtils.get().url(BASE_URL + "Public/getService").
                addParams("APP_ID", APP_ID).addParams("sign", sign).build().
                execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LLog.d(getClass(), "" + e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LLog.d(getClass(), "service", response);
                        ServiceBean serviceBean = new Gson().fromJson(response, ServiceBean.class);
                        if (serviceBean.getCode() == 200) {
                            serviceList = serviceBean.getData();
                            if (serviceList != null) {
                                showService(serviceList);
                            }

                        }
                    }
                });
    }

    /**
     * Shows a popup anchored on the certification text with one row per service entry. Tapping a
     * row passes that entry's service telephone to PhoneUtils.callPhone.
     */
    private void showService(final List<ServiceBean.DataBean> serviceList) {
        ShowPopUtils showPopUtils = new ShowPopUtils();
        showPopUtils.showServiceList(mContext, findViewById(R.id.tv_asi_rz));
        View view = showPopUtils.getV();
        ListView listView = view.findViewById(R.id.lv_pss_service);
        TextView titleTv = view.findViewById(R.id.tv_pss_title);
        titleTv.setText("请选择电话");
        serviceListAdapter = new ServiceListAdapter(mContext, serviceList);
        listView.setAdapter(serviceListAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PhoneUtils.callPhone(mContext, serviceList.get(position).getService_tel());
            }
        });
    }

    /**
     * Requests the stored profile for the current user id and, on code 200, copies it into the
     * views and into the state that getParams_2 and the child activities later use. On error it
     * only logs, leaving the fields empty.
     */
    private void shopInfo() {
        String result = APP_SECRET + APP_ID + "APP_ID" + APP_ID + "user_id" + SharedfUtils.isGetUserId(mContext);
        String sign = Md5Utils.getMD5(result);
        sign = sign.toUpperCase();
        OkHttpUtils.get().url(BASE_URL + "Index/getStoreInfo").
                addParams("APP_ID", APP_ID).addParams("sign", sign).addParams("user_id", SharedfUtils.isGetUserId(mContext)).build().
                execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LLog.d(getClass(), "" + e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LLog.d(getClass(), "信息", response);
                        GetStoreInfoBean storeInfoBean = new Gson().fromJson(response, GetStoreInfoBean.class);
                        if (storeInfoBean.getCode() == 200) {
                            ((TextView) findViewById(R.id.shopInfo_name)).setText(storeInfoBean.getData().getStore_name());
                            mTv_shop_address.setText(storeInfoBean.getData().getAddress());
                            // Only a certification of "1" counts as certified. Otherwise tv_asi_rz
                            // gets this activity as its click listener, so tapping it reaches
                            // onClick and calls getService; certified stores get no listener.
                            if (storeInfoBean.getData().getCertification().equals("1")) {
                                mTv_rz.setImageResource(R.mipmap.authentication_blue);
                                ((TextView) findViewById(R.id.tv_asi_rz)).setText("已认证");
                            } else {
                                findViewById(R.id.tv_asi_rz).setOnClickListener(ShopInforActivity.this);
                                mTv_rz.setImageResource(R.mipmap.authentication_gray);
                                ((TextView) findViewById(R.id.tv_asi_rz)).setText("点击认证");
                            }
                            mTv_business.setText(storeInfoBean.getData().getBusiness());
                            // Type "1" takes the brand name/id lists and other types take the
                            // business lists. Both are stored in brand_name and brand_id, so the
                            // rest of the code treats them the same.
                            if (user_type.equals("1")) {
                                brand_name = storeInfoBean.getData().getBrand_list();
                                mTv_brand.setText(brand_name);
                                brand_id = storeInfoBean.getData().getBrand_id_list();
                            } else {
                                brand_name = storeInfoBean.getData().getBusiness_list();
                                mTv_brand.setText(brand_name);
                                brand_id = storeInfoBean.getData().getBusiness_id_list();
                            }

                            city_id = storeInfoBean.getData().getArea_id_list();
                            city_name = storeInfoBean.getData().getArea_list();

                            mTv_address.setText(city_name);
                            // Any non-null image list, even an empty one, hides the standalone add
                            // icon and replaces the strip adapter.
                            listImage.clear();
                            if (storeInfoBean.getData().getImage() != null) {
                                listImage.addAll(storeInfoBean.getData().getImage());
                                mIv_first.setVisibility(View.GONE);
                                shopDetailImageAdapter = new ShopRecycleAdapter(mContext, listImage, mCallback);
                                mHlv_icon.setAdapter(shopDetailImageAdapter);
                            }
                            // Each contact list is replaced only when the server returns it
                            // non-empty. Otherwise the list keeps its earlier contents and its
                            // adapter may stay null until onActivityResult creates one.
                            if (storeInfoBean.getData().getTelephones() != null && storeInfoBean.getData().getTelephones().size() > 0) {
                                listPhone.clear();
                                listPhone.addAll(storeInfoBean.getData().getTelephones());
                                shopDetailPhoneAdapter = new ShopDetailPhoneAdapter(mContext, listPhone, 1);
                                mNlv_phone.setAdapter(shopDetailPhoneAdapter);
                                shopDetailPhoneAdapter.notifyDataSetChanged();
                            }
                            if (storeInfoBean.getData().getFixed_tel() != null && storeInfoBean.getData().getFixed_tel().size() > 0) {
                                listTelePhone.clear();
                                listTelePhone.addAll(storeInfoBean.getData().getFixed_tel());
                                // The loop steps i back after each removal because later entries
                                // shift down. For example, ["", "", "a"]: i=0 removes → ["", "a"],
                                // i returns to 0 and removes again → ["a"], then "a" is kept.
                                for (int i = 0; i < listTelePhone.size(); i++) {
                                    if (listTelePhone.get(i).getFixed_tel().equals("")) {
                                        listTelePhone.remove(i);
                                        i--;
                                    }
                                }
                                telephoneAdapter = new ShopDetailTelephoneAdapter(mContext, listTelePhone);
                                mNlv_telephone.setAdapter(telephoneAdapter);
                                telephoneAdapter.notifyDataSetChanged();
                            }
                            if (storeInfoBean.getData().getQq() != null && storeInfoBean.getData().getQq().size() > 0) {
                                listQQ.clear();
                                listQQ.addAll(storeInfoBean.getData().getQq());
                                for (int i = 0; i < listQQ.size(); i++) {
                                    if (listQQ.get(i).getQq().equals("")) {
                                        listQQ.remove(i);
                                        i--;
                                    }
                                }
                                shopDetailQQAdapter = new ShopDetailQQAdapter(mContext, listQQ, 1);
                                mNlv_qq.setAdapter(shopDetailQQAdapter);
                                shopDetailQQAdapter.notifyDataSetChanged();
                            }
                            if (storeInfoBean.getData().getWechat() != null && storeInfoBean.getData().getWechat().size() > 0) {
                                listWX.clear();
                                listWX.addAll(storeInfoBean.getData().getWechat());
                                shopDetailWXAdapter = new ShopDetailWXAdapter(mContext, listWX, 1);
                                mNlv_wx.setAdapter(shopDetailWXAdapter);
                                shopDetailWXAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
    }

    /**
     * Request codes used here: 0 brand or business, 1 area, 2 fixed telephone, 3 mobile, 4 qq, 5
     * wx, and PICK_PHOTO for images. onActivityResult branches on these same numbers.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_shop_icon:
                getPhoto();
                break;
            // layout_type carries the same number as the request code, from "2" for fixed
            // telephone to "5" for wx.
            case R.id.add_tv_WX://添加微信
                Intent intentWX = new Intent(mContext, ResetshopInfoActivity.class);
                intentWX.putExtra("layout_type", "5");
                startActivityForResult(intentWX,5);
                break;
            case R.id.add_tv_phone://添加手机号
                Intent intent = new Intent(mContext, ResetshopInfoActivity.class);
                intent.putExtra("layout_type", "3");
                startActivityForResult(intent,3);
                break;
            case R.id.add_tv_qq:
                Intent intentQQ = new Intent(mContext, ResetshopInfoActivity.class);
                intentQQ.putExtra("layout_type", "4");
                startActivityForResult(intentQQ,4);
                break;
            case R.id.add_tv_telephone://添加固定电话
                Intent intentTelephone = new Intent(mContext, ResetshopInfoActivity.class);
                intentTelephone.putExtra("layout_type", "2");
                startActivityForResult(intentTelephone,2);
                break;
            case R.id.title_tv_l:
                finish();
                break;
            // Only reachable when shopInfo found the store uncertified, since that is the only
            // place this listener is set.
            case R.id.tv_asi_rz:
                getService();
                break;
            case R.id.title_tv_r:
                getParams_2();
                break;
            // Both branches return under request code 1 and differ only in select_type, "1" for
            // type-"1" users and "3" otherwise. The current city_id and city_name are passed
            // along.
            case R.id.resershop_tv_address:
                if (user_type.equals("1")) {
                    Intent intent_address = new Intent(mContext, AddressChoiceActivity.class);
                    intent_address.putExtra("select_type", "1");
                    intent_address.putExtra("city_id", city_id);
                    intent_address.putExtra("city_name", city_name);
                    startActivityForResult(intent_address, 1);
                } else {
                    Intent intent_address = new Intent(mContext, AddressChoiceActivity.class);
                    intent_address.putExtra("select_type", "3");
                    intent_address.putExtra("city_id", city_id);
                    intent_address.putExtra("city_name", city_name);
                    startActivityForResult(intent_address, 1);
                }
                break;
            // Type "1" opens BrandChoiceActivity with the current ids and names. Other types open
            // JbusinessActivity with ids only. Both return under request code 0.
            case R.id.resershop_tv_brand:
                if (user_type.equals("1")) {
                    Intent intent_brand = new Intent(mContext, BrandChoiceActivity.class);
                    intent_brand.putExtra("brand_id", brand_id);
                    intent_brand.putExtra("brand_name", brand_name);
                    startActivityForResult(intent_brand, 0);
                } else {
                    Intent intent_brand = new Intent(mContext, JbusinessActivity.class);
                    intent_brand.putExtra("brand_id", brand_id);
                    startActivityForResult(intent_brand, 0);
                }
                break;
        }
    }
    /**
     * Opens the picker with the camera allowed, select_mode 1 and up to 9 images per pick. The
     * chosen paths return as "picker_result" under PICK_PHOTO, and repeated picks keep adding
     * images.
     */
    public void getPhoto() {
        Intent intent = new Intent(mContext, PhotoPickerActivity.class);
        intent.putExtra("is_show_camera", true);
        intent.putExtra("select_mode", 1);
        intent.putExtra("max_num", 9);
        startActivityForResult(intent, PICK_PHOTO);
    }

    /**
     * Shows a one-action delete popup over the given row. Its tap removes the entry at position
     * from the list chosen by type, then closes the popup.
     */
    private void showDle(View view, final int type, final int position) {
        final ShowPopUtils popUtils = new ShowPopUtils();
        popUtils.showDel(mContext, view);
        View popView = popUtils.getV();
        TextView textView = popView.findViewById(R.id.pop_tv_del_qq_phone);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (type) {
                    case 1:
                        DelTelephone(position);
                        break;
                    case 2:
                        Delphone(position);
                        break;
                    case 3:
                        DelQQ(position);
                        break;
                    case 4:
                        DelWX(position);
                        break;
                }
                popUtils.dismiss();

            }
        });
    }

    //删除手机号码
    private void Delphone(int position) {
        // Removes the row from the backing list and refreshes the adapter. The adapter exists
        // whenever rows are shown, since rows appear only after an adapter is set.
        listPhone.remove(position);
        shopDetailPhoneAdapter.notifyDataSetChanged();
    }

    //删除固定电话
    private void DelTelephone(int position) {
        listTelePhone.remove(position);
        telephoneAdapter.notifyDataSetChanged();
    }

    //删除QQ
    private void DelQQ(int position) {
        listQQ.remove(position);
        shopDetailQQAdapter.notifyDataSetChanged();
    }

    //删除微信
    private void DelWX(int position) {
        listWX.remove(position);
        shopDetailWXAdapter.notifyDataSetChanged();
    }

    /**
     * Called when an activity you launched exits, giving you the requestCode
     * you started it with, the resultCode it returned, and any additional
     * data from it.  The <var>resultCode</var> will be
     * {# RESULT_CANCELED} if the activity explicitly returned that,
     * didn't return any result, or crashed during its operation.
     * <p/>
     * <p>You will receive this call immediately before onResume() when your
     * activity is re-starting.
     * <p/>
     * <p/>
     *
     * @param requestCode The integer request code originally supplied to
     *                    startActivityForResult(), allowing you to identify who this
     *                    result came from.
     * @param resultCode  The integer result code returned by the child activity
     *                    through its setResult().
     * @param data        An Intent, which can return result data to the caller
     *                    (various data can be attached to Intent "extras").
     * @see #startActivityForResult
     * @see #createPendingResult
     * @see #setResult(int)
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that come back with a null Intent are ignored entirely, whatever the request
        // code.
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (requestCode == 0 && resultCode == RESULT_OK) {
                // A "noData" of "1" clears the selection: the name becomes "" and the id string
                // ",". Otherwise names and ids are each joined with commas; for example, names
                // ["A","B"] and ids [3,7] give "A,B" and "3,7".
                if (!data.getStringExtra("noData").equals("1")) {
                    Bundle extras = data.getExtras();
                    ArrayList<String> brandList_name = extras.getStringArrayList("brand_name");
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < brandList_name.size(); i++) {
                        sb.append(brandList_name.get(i)).append(",");
                    }
                    // The join leaves one trailing comma, which the substring drops.
                    brand_name = sb.substring(0, sb.length() - 1);
                    mTv_brand.setText(brand_name);
                    StringBuffer sb_id = new StringBuffer();
                    for (int i = 0; i < extras.getIntegerArrayList("brand_id").size(); i++) {
                        sb_id.append(extras.getIntegerArrayList("brand_id").get(i)).append(",");
                    }
                    brand_id = sb_id.substring(0, sb_id.length() - 1);
                } else {
                    brand_name = "";
                    mTv_brand.setText(brand_name);
                    brand_id = ",";
                }
            } else if (requestCode == 1 && resultCode == RESULT_OK) {
                // "2" means a fresh selection carried in the extras and "1" means cleared. Any
                // other value restores cityName and cityId from preferences, each defaulting to
                // "0".
                if (data.getStringExtra("noData").equals("2")) {
                    Bundle extras = data.getExtras();
                    ArrayList<String> cityList_name = extras.getStringArrayList("city_name");
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < cityList_name.size(); i++) {
                        sb.append(cityList_name.get(i)).append(",");
                    }
                    city_name = sb.substring(0, sb.length() - 1);
                    mTv_address.setText(city_name);

                    StringBuffer sb_id = new StringBuffer();
                    for (int i = 0; i < extras.getIntegerArrayList("city_id").size(); i++) {
                        sb_id.append(extras.getIntegerArrayList("city_id").get(i)).append(",");
                    }
                    city_id = sb_id.substring(0, sb_id.length() - 1);
                } else if (data.getStringExtra("noData").equals("1")) {
                    city_name = "";
                    mTv_address.setText(city_name);
                    city_id = ",";
                } else {
                    city_name = PreferenceUtils.getPrefString(mContext, "cityName", "0");
                    city_id = PreferenceUtils.getPrefString(mContext, "cityId", "0");
                    mTv_address.setText(city_name);
                }
            } else if (requestCode == 2 && resultCode == RESULT_OK) {
                // New entries go in at index 0 so they appear first. When shopInfo created no
                // adapter for this list, one is created here; otherwise the existing adapter is
                // notified.
                String telephone = data.getStringExtra("telephone");
                listTelePhone.add(0, new GetStoreInfoBean.DataBean.FixedTelBean(telephone));
                if (telephoneAdapter == null) {
                    telephoneAdapter = new ShopDetailTelephoneAdapter(mContext, listTelePhone);
                    mNlv_telephone.setAdapter(telephoneAdapter);
                } else {
                    telephoneAdapter.notifyDataSetChanged();
                }
            } else if (requestCode == 3 && resultCode == RESULT_OK) {
                String phone = data.getStringExtra("phone");
                listPhone.add(0, new GetStoreInfoBean.DataBean.TelephonesBean(phone));
                if (shopDetailPhoneAdapter == null) {
                    shopDetailPhoneAdapter = new ShopDetailPhoneAdapter(mContext, listPhone, 1);
                    mNlv_phone.setAdapter(shopDetailPhoneAdapter);
                } else {
                    shopDetailPhoneAdapter.notifyDataSetChanged();
                }
            } else if (requestCode == 4 && resultCode == RESULT_OK) {
                String qq = data.getStringExtra("qq");
                listQQ.add(0, new GetStoreInfoBean.DataBean.QqBean(qq));
                if (shopDetailQQAdapter == null) {
                    shopDetailQQAdapter = new ShopDetailQQAdapter(mContext, listQQ, 1);
                    mNlv_qq.setAdapter(shopDetailQQAdapter);
                } else {
                    shopDetailQQAdapter.notifyDataSetChanged();
                }
            } else if (requestCode == 5 && resultCode == RESULT_OK) {
                String wx = data.getStringExtra("wx");
                listWX.add(0, new GetStoreInfoBean.DataBean.WechatBean(wx));
                if (shopDetailWXAdapter == null) {
                    shopDetailWXAdapter = new ShopDetailWXAdapter(mContext, listWX, 1);
                    mNlv_wx.setAdapter(shopDetailWXAdapter);
                } else {
                    shopDetailWXAdapter.notifyDataSetChanged();
                }
            } else if (requestCode == PICK_PHOTO && resultCode == RESULT_OK) {
                // Picked paths are added to mResults and shown by showImage, and numP switches to
                // 2 so clickIcon measures listImageall. Each path is then decoded at a reduced
                // size for 480×800 and written out by saveBitmap, which queues it for upload after
                // the profile save.
                ArrayList<String> photo= data.getStringArrayListExtra("picker_result");
                mResults.addAll(photo);
                showImage(photo);
                numP = 2;
                LLog.d(getClass(),mResults.toString());
                for (int i = 0;i<photo.size();i++){
                    Bitmap bitmap = BitmapCacheUtils.decodeSampledBitmapFromResouce(photo.get(i), 480, 800);
                    saveBitmap(bitmap);
                }
            }

        }
    }

    /**
     * Checks input in a fixed order: brand or business, area, business text (type "1" only),
     * mobile list, wx list, then address. The first failure shows a toast and returns without
     * sending. param_shopName holds the address field's text and is sent as "address".
     */
    public void getParams_2() {
        String param_shopName = mTv_shop_address.getText().toString();
        String param_business = mTv_business.getText().toString();
        String param_brand = mTv_brand.getText().toString();
        String param_address = mTv_address.getText().toString();
        if (TextUtils.isEmpty(param_brand)) {
            if (user_type.equals("1")) {
                ToastUtil.showShort(mContext, "请选择主营品牌");
            } else {
                ToastUtil.showShort(mContext, "请选择主营业务");
            }
            return;
        }
        if (TextUtils.isEmpty(param_address)) {
            if (user_type.equals("1")) {
                ToastUtil.showShort(mContext, "请选择供应地区");
            } else {
                ToastUtil.showShort(mContext, "请选择所在地区");
            }
            return;
        }
        if (TextUtils.isEmpty(param_business) && user_type.equals("1")) {
            ToastUtil.showShort(mContext, "请填写主营信息");
            return;
        }
        if (listPhone.size() == 0) {
            ToastUtil.showShort(mContext, "请添加手机号码");
            return;
        }
        if (listWX.size() == 0) {
            ToastUtil.showShort(mContext, "请添加微信号码");
            return;
        }
        if (TextUtils.isEmpty(param_shopName)) {
            ToastUtil.showShort(mContext, "请填写地址");
            return;
        }

        // Fixed telephones are optional, so the string is built only when entries exist; the same
        // holds for qq below.
        if (listTelePhone.size() > 0) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < listTelePhone.size(); i++) {
                sb.append(listTelePhone.get(i).getFixed_tel()).append(",");
            }
            param_telephone = "" + sb.substring(0, sb.length() - 1);
        }
        // listPhone is non-empty past the check above, so sb always ends with one comma for the
        // substring to strip; the wx join below relies on the same check.
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < listPhone.size(); i++) {
            sb.append(listPhone.get(i).getTelephone()).append(",");
        }
        param_phone = "" + sb.substring(0, sb.length() - 1);

        if (listQQ.size() > 0) {
            StringBuffer sb_qq = new StringBuffer();
            for (int i = 0; i < listQQ.size(); i++) {
                sb_qq.append(listQQ.get(i).getQq()).append(",");
            }
            param_qq = "" + sb_qq.substring(0, sb_qq.length() - 1);
        }
        StringBuffer sb_wx = new StringBuffer();
        for (int i = 0; i < listWX.size(); i++) {
            sb_wx.append(listWX.get(i).getWechat()).append(",");
        }

        param_wx = sb_wx.toString().substring(0, sb_wx.toString().length() - 1);
        LLog.d(getClass(), "www", ""+param_wx);

        // Type "1" saves through ResetInfo and every other type through ResetInfoJ.
        if (user_type.equals("1")) {
            ResetInfo(param_shopName, param_business);
        } else {
            ResetInfoJ(param_shopName, param_business);
        }
    }

    /**
     * Rebuilds listImageall and gives the strip a new adapter. The removeAll/addAll pair moves the
     * server images after earlier picks, and the new picks follow. For example, after two picks
     * the order is pick1, server images, pick2. The parameter shadows the field, so only the
     * latest pick is added here. A null argument returns after the server images have been
     * re-added but before the view changes.
     */
    private void showImage(ArrayList<String> mResults) {
        listImageall.removeAll(listImage);
        listImageall.addAll(listImage);
        if (mResults != null) {
            for (int i = 0; i < mResults.size(); i++) {
                listImageall.add(new GetStoreInfoBean.DataBean.ImageBean(mResults.get(i), "x0011"));
            }
        } else {
            return;
        }
        mIv_first.setVisibility(View.GONE);
        shopDetailImageAdapter = new ShopRecycleAdapter(mContext, listImageall, mCallback);
        mHlv_icon.setAdapter(shopDetailImageAdapter);

    }

    /**
     * The adapter reports the tapped cell's position. A position equal to the size of the list on
     * show, one past its last image, opens the picker; before the first pick that list is
     * listImage and afterwards listImageall.
     */
    @Override
    public void clickIcon(View v, int position) {
        if (numP == 1) {
            if (listImage.size() == position) {
                getPhoto();
            }
        }else{
            if (listImageall.size() == position) {
                getPhoto();
            }
        }
    }
    /**
     * Writes the bitmap as a JPEG at quality 100 to the file from OtherUtils.createFile, replacing
     * any file already there. Only after a full write does it add the bare file name (text after
     * the last "/") and the File to the two upload lists. An IOException skips both adds, so the
     * lists stay paired.
     */
    private void saveBitmap(Bitmap bitmap) {
        File f;
        try {
            f = OtherUtils.createFile(getApplicationContext());
            if (f.exists()) {
                f.delete();
            }
            FileOutputStream fos = new FileOutputStream(f);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            String s = f.getAbsolutePath();
            imageNameList.add(s.substring(s.lastIndexOf("/") + 1));
            mFileArrayList.add(f);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismisses a dialog still on screen when the activity is destroyed, for example when finish()
     * runs while a save is still pending, so it does not outlive its window.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(progressDialog!=null&&progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }
}

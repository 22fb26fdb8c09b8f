/*
 * Runs sign-up for two account kinds on one form: wholesale supplier (isSupplier 1) and retail
 * buyer (isSupplier 2), with a radio group swapping the visible fields. onCreate starts a location
 * client, whose callback trims the city name and calls getCity to resolve an area id and pre-fill
 * the region field. The code button runs checkTel, which requests a code through getCode only when
 * the detection flag is not 1. The register button validates the form, calls checkCode, then posts
 * to the supplier or purchaser endpoint; on code 200 the returned user fields go to preferences
 * and MainActivity opens. Region and brand pickers report back through onActivityResult, which
 * rebuilds the comma-joined id and name strings sent at registration.
 */
package com.zk.carparts.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zk.carparts.MainActivity;
import com.zk.carparts.R;
import com.zk.carparts.bean.BaseBean;
import com.zk.carparts.bean.IsRegisterTelBean;
import com.zk.carparts.bean.LocationCityBean;
import com.zk.carparts.bean.LoginBean;
import com.zk.carparts.bean.VcodeBean;
import com.zk.carparts.utils.CountDownUtil;
import com.zk.carparts.utils.LLog;
import com.zk.carparts.utils.Md5Utils;
import com.zk.carparts.utils.SharedfUtils;
import com.zk.carparts.utils.ToastUtil;
import com.zk.carparts.view.PreferenceUtils;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener for the back arrow, both picker fields, the code button
 * and the register button, so every dispatch goes through onClick.
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set to the activity in onCreate and used for toasts, preferences and intents inside the
     * network and location callbacks.
     */
    private Context mContext;
    /**
     * Code-request button; getCode also hands it to CountDownUtil after a successful send.
     */
    private TextView mTv_getVetift;
    private EditText mEt_Vetift;
    private EditText mEt_phone;
    private EditText mEt_userName;
    private EditText mEt_storeName;
    private TextView mEt_brand;
    private TextView mEt_address;
    /**
     * The default 2 matches register_rdb_j being checked in initView. The value decides which
     * fields registerVF validates, which picker activity onClick opens and which registration
     * endpoint is called.
     */
    private int isSupplier = 2;//是批发商（1），还是零售商（2）
    /**
     * Comma-joined brand ids from the picker, or "," when nothing is chosen; sent as brand_id and
     * included in the supplier signature.
     */
    private String brand_id;
    private String brand_name;
    /**
     * Area id(s) sent as area_id: a single id from getCity, a comma-joined list from the region
     * picker, a preference value on fallback, or "," when cleared.
     */
    private String city_id;
    private String city_name;
    /**
     * Last located city name with its final character removed; null until the first location fix.
     * The radio switch passes it to getCity to refill the region.
     */
    private String city;
    private EditText register_et_shopName_in;
    /**
     * Static, so it is shared by all instances; init replaces it with a new client on every
     * onCreate.
     */
    private static LocationClient mLocationClient;
    private ImageView title_iv_l;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain every id looked up in initView and the callbacks, or
        // findViewById returns null and the following calls fail.
        setContentView(R.layout.activity_register_two);
        BaseActivity.compat(this, 0xFF241F1F);
        mContext = this;
        // Location starts before initView binds the views. Fixes arrive asynchronously through
        // mBdLocationListener, and getCity looks up the region field by id only when its response
        // comes back.
        init(mContext);
        initView();
    }

    private void initView() {
        // "," is the "nothing selected" value. It is passed to the pickers as the current
        // selection and sent unchanged if the user never picks.
        brand_id = ",";
        brand_name = ",";
        city_name = ",";
        city_id = ",";
        title_iv_l = findViewById(R.id.title_iv_l);
        title_iv_l.setVisibility(View.VISIBLE);
        TextView tv_title = findViewById(R.id.title_tv);
        tv_title.setText(R.string.login_register);
        findViewById(R.id.line_top_view).setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
        tv_title.setTextColor(ContextCompat.getColor(mContext, R.color.color_3b));
        mTv_getVetift = findViewById(R.id.register_tv_getVetift);
        mEt_phone = findViewById(R.id.register_et_phone);
        mEt_userName = findViewById(R.id.register_et_name);
        mEt_address = findViewById(R.id.register_et_address);
        mEt_brand = findViewById(R.id.register_et_brand);
        mEt_storeName = findViewById(R.id.register_et_shopName);
        mEt_Vetift = findViewById(R.id.register_et_verift);
        register_et_shopName_in = findViewById(R.id.register_et_shopName_in);
        findViewById(R.id.title_iv_l).setOnClickListener(this);
        findViewById(R.id.register_et_address).setOnClickListener(this);
        findViewById(R.id.register_et_brand).setOnClickListener(this);
        findViewById(R.id.register_btn_login).setOnClickListener(this);
        mTv_getVetift.setOnClickListener(this);
        ((RadioButton) findViewById(R.id.register_rdb_j)).setChecked(true);
        ((RadioGroup) findViewById(R.id.register_rdg)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Both branches toggle the role-specific rows, reset the address and brand text,
                // reset the four selection strings to "," so picks made under the other role are
                // not sent, then call getCity with the last located city to refill the region
                // field.
                switch (checkedId) {
                    // Retail branch: the in-shop name field replaces the user name, store and
                    // brand rows.
                    case R.id.register_rdb_j: //选择零售商，才会有店铺名称。
                        mEt_address.setHint("请选择所在地区");
                        register_et_shopName_in.setVisibility(View.VISIBLE);
                        mEt_userName.setVisibility(View.GONE);
                        findViewById(R.id.line_register_store).setVisibility(View.GONE);
                        findViewById(R.id.line_register_brand).setVisibility(View.GONE);
                        isSupplier = 2;
                        mEt_address.setText("");
                        mEt_brand.setText("");
                        brand_id = ",";
                        brand_name = ",";
                        city_name = ",";
                        city_id = ",";
                        getCity(city);
                        break;
                    // Supplier branch: the user name, store and brand rows are shown, and the
                    // retail shop name field is hidden.
                    case R.id.register_rdb_g:
                        mEt_address.setHint("请选择供货地区");
                        register_et_shopName_in.setVisibility(View.GONE);
                        mEt_userName.setVisibility(View.VISIBLE);
                        findViewById(R.id.line_register_store).setVisibility(View.VISIBLE);
                        findViewById(R.id.line_register_brand).setVisibility(View.VISIBLE);
                        isSupplier = 1;
                        mEt_address.setText("");
                        mEt_brand.setText("");
                        brand_id = ",";
                        brand_name = ",";
                        city_name = ",";
                        city_id = ",";
                        getCity(city);
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_btn_login://注册
                registerVF();
                break;
            case R.id.title_iv_l://返回
                finish();
                break;
            case R.id.register_tv_getVetift://验证码
                checkTel(); //获取验证码
                break;
            // Both roles open AddressChoiceActivity with request code 1 and the current id and
            // name strings; only select_type differs, "1" for suppliers and "4" for retailers.
            case R.id.register_et_address: //省市区选择
                if (isSupplier == 1) {
                    Intent intent = new Intent(RegisterActivity.this, AddressChoiceActivity.class);
                    intent.putExtra("select_type", "1");
                    intent.putExtra("city_id", city_id);
                    intent.putExtra("city_name", city_name);
                    startActivityForResult(intent, 1);
                } else {
                    Intent intent = new Intent(RegisterActivity.this, AddressChoiceActivity.class);
                    intent.putExtra("select_type", "4");
                    intent.putExtra("city_id", city_id);
                    intent.putExtra("city_name", city_name);
                    startActivityForResult(intent, 1);
                }
                break;
            // Request code 0 for both roles. Suppliers get BrandChoiceActivity with ids and names,
            // retailers get JbusinessActivity with ids only; both replies are handled by the
            // requestCode 0 branch of onActivityResult.
            case R.id.register_et_brand:
                if (isSupplier == 1) {
                    Intent intent = new Intent(RegisterActivity.this, BrandChoiceActivity.class);
                    intent.putExtra("brand_id", brand_id);
                    intent.putExtra("brand_name", brand_name);
                    startActivityForResult(intent, 0);
                } else {
                    Intent intent = new Intent(RegisterActivity.this, JbusinessActivity.class);
                    intent.putExtra("brand_id", brand_id);
                    startActivityForResult(intent, 0);
                }
                break;
        }
    }

    /**
     * 注册方法
     */
    private void registerVF() {
        // Checks run in order and stop at the first empty field, showing a toast for it. The typed
        // code is checked by checkCode and is also sent again as tel_code in the registration
        // request.
        String phone = mEt_phone.getText().toString();
        String userName = mEt_userName.getText().toString();
        String storeName = mEt_storeName.getText().toString();
        String vertify = mEt_Vetift.getText().toString();
        String address = mEt_address.getText().toString();
        // Supplier order is user name, phone, code check, store name, region. The brand check
        // happens inside RegSupplier, because only suppliers have that row.
        if (isSupplier == 1) { //批发商
            if (TextUtils.isEmpty(userName)) {
                ToastUtil.showShort(mContext, "请输入用户名");
                return;
            }
            if (TextUtils.isEmpty(phone)) {
                ToastUtil.showShort(mContext, "请输入手机号");
                return;
            }
            checkCode(phone, vertify);
            if (TextUtils.isEmpty(storeName)) {
                ToastUtil.showShort(mContext, "请输入店铺名");
                return;
            }
            if (TextUtils.isEmpty(address)) {
                ToastUtil.showShort(mContext, "请选择供货地区");
                return;
            }
            RegSupplier(storeName, phone, userName, vertify);
        } else { //零售商
            // Retailers type into register_et_shopName_in, not mEt_storeName, because the store
            // row is hidden in the retail branch of the radio listener.
            String shopName = register_et_shopName_in.getText().toString();
            if (TextUtils.isEmpty(shopName)) {
                ToastUtil.showShort(mContext, "请输入店铺名");
                return;
            }
            if (TextUtils.isEmpty(phone)) {
                ToastUtil.showShort(mContext, "请输入手机号");
                return;
            }
            checkCode(phone, vertify);
            if (TextUtils.isEmpty(address)) {
                ToastUtil.showShort(mContext, "请选择所在地区");
                return;
            }
            RegPurchasing(shopName, phone, vertify);
        }
    }

    /**
     * 获取验证码方法
     */
    private void getCode(String phone) {
        // sign is the upper-cased Md5Utils digest of SYMBOL, APP_ID, then each sent parameter as
        // name followed by value, in name order (here APP_ID, telephone). Every request in this
        // class builds it the same way, so a new parameter must be added both to this string, at
        // its sorted position, and to addParams.
        String APP_ID = "YOUR_APP_ID";
        String SYMBOL = "YOUR_SIGN_SALT";
        String md5 = SYMBOL + APP_ID + "APP_ID" + APP_ID + "telephone" + phone;
        String sign = Md5Utils.getMD5(md5).toUpperCase();
        OkHttpUtils.get().url("https://api.example/carparts/api/Public/sendCode")
                .addParams("APP_ID", APP_ID)
                .addParams("sign", sign)
                .addParams("telephone", phone)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LLog.d(getClass(), e + "");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LLog.d(getClass(), "code", response);
                        Gson json = new Gson();
                        VcodeBean vcodeBean = json.fromJson(response, VcodeBean.class);
                        // A 200 code shows the server message and starts the countdown on the code
                        // button; any other code only shows the message, so the button stays
                        // usable.
                        if (vcodeBean.getCode() == 200) {
                            ToastUtil.showShort(mContext, vcodeBean.getMsg());
                            // A new CountDownUtil is built around the button each time and nothing
                            // keeps a reference to it.
                            new CountDownUtil(mContext, new Handler(), mTv_getVetift);
                        } else {
                            ToastUtil.showShort(mContext, vcodeBean.getMsg());
                        }
                    }
                });
    }

    /**
     * Request 0 is the brand picker and request 1 is the region picker. A null data intent or a
     * result other than RESULT_OK leaves the current selection as it is. Each accepted reply is
     * read through its noData extra with equals, so pickers are expected to always set it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (requestCode == 0 && resultCode == RESULT_OK) {
                // For brands, any noData other than "1" means a list was chosen.
                if (!data.getStringExtra("noData").equals("1")) {
                    Bundle bundle = data.getExtras();
                    ArrayList<String> brand_Name = bundle.getStringArrayList("brand_name");
                    StringBuffer str_brand_name = new StringBuffer();
                    StringBuffer str_brand_id = new StringBuffer();
                    // Names are joined with a trailing comma, and the last character is then cut
                    // off: ["A","B"] becomes "A,B," and then "A,B", which is also shown in the
                    // brand field.
                    for (int i = 0; i < brand_Name.size(); i++) {
                        str_brand_name.append(brand_Name.get(i)).append(",");
                    }
                    this.brand_name = str_brand_name.substring(0, str_brand_name.length() - 1);
                    TextView et_brand = findViewById(R.id.register_et_brand);
                    et_brand.setText(this.brand_name);

                    // Ids come as an integer list, fetched from the bundle on each pass. For
                    // example [3, 7] builds "3,7," and is trimmed to "3,7".
                    for (int i = 0; i < bundle.getIntegerArrayList("brand_id").size(); i++) {
                        str_brand_id.append(bundle.getIntegerArrayList("brand_id").get(i)).append(",");
                    }
                    this.brand_id = str_brand_id.substring(0, str_brand_id.length() - 1);
                } else {
                    // noData "1" clears the brand: the text becomes empty and the id returns to
                    // the "," placeholder.
                    this.brand_name = "";
                    TextView et_brand = findViewById(R.id.register_et_brand);
                    et_brand.setText(this.brand_name);
                    this.brand_id = ",";
                }
            } else if (requestCode == 1 && resultCode == RESULT_OK) {
                // For regions, noData "2" means a chosen list, "1" means cleared, and any other
                // value falls back to the saved cityName and cityId preferences.
                if (data.getStringExtra("noData").equals("2")) {
                    Bundle bundle = data.getExtras();
                    ArrayList<String> city_Name = bundle.getStringArrayList("city_name");
                    StringBuffer str_city_name = new StringBuffer();
                    for (int i = 0; i < city_Name.size(); i++) {
                        str_city_name.append(city_Name.get(i)).append(",");
                    }
                    // The same trailing-comma trim as for brands. This replaces any single area
                    // that getCity had filled in.
                    this.city_name = str_city_name.substring(0, str_city_name.length() - 1);
                    TextView tv_city_name = findViewById(R.id.register_et_address);
                    tv_city_name.setText(this.city_name);

                    StringBuffer str_city_id = new StringBuffer();
                    for (int j = 0; j < bundle.getIntegerArrayList("city_id").size(); j++) {
                        str_city_id.append(bundle.getIntegerArrayList("city_id").get(j)).append(",");
                    }
                    this.city_id = str_city_id.substring(0, str_city_id.length() - 1);
                } else if (data.getStringExtra("noData").equals("1")) {
                    this.city_name = "";
                    TextView tv_city_name = findViewById(R.id.register_et_address);
                    tv_city_name.setText(this.city_name);
                    this.city_id = ",";
                } else {
                    // Values saved elsewhere under cityName and cityId; an unset key yields "0"
                    // for both, and that "0" is then shown and sent as area_id.
                    this.city_name = PreferenceUtils.getPrefString(mContext, "cityName", "0");
                    this.city_id = PreferenceUtils.getPrefString(mContext, "cityId", "0");
                    TextView tv_city_name = findViewById(R.id.register_et_address);
                    tv_city_name.setText(this.city_name);
                }
            }
        }
    }

    /**
     * 验证码验证
     */
    private void checkCode(String phone, String vertify) {
        // An empty code only shows a toast; no request is sent, and the caller continues.
        if (TextUtils.isEmpty(vertify)) {
            ToastUtil.showShort(mContext, "请输入验证码");
            return;
        }
        String APP_ID = "YOUR_APP_ID";
        String SYMBOL = "YOUR_SIGN_SALT";
        String md5 = SYMBOL + APP_ID + "APP_ID" + APP_ID + "code" + vertify + "telephone" + phone;
        String sign = Md5Utils.getMD5(md5).toUpperCase();
        OkHttpUtils.get().url("https://api.example/carparts/api/Public/checkCode")
                .addParams("APP_ID", APP_ID)
                .addParams("sign", sign)
                .addParams("telephone", phone)
                .addParams("code", vertify)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LLog.d(getClass(), e + "");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LLog.d(getClass(), "checkcode", response);
                        // The code is read as a string first. A non-200 code shows the server
                        // message, and malformed JSON is only printed. Either way the method
                        // returns before the Gson parse.
                        try {
                            JSONObject object = new JSONObject(response);
                            String code = object.getString("code");
                            if (!code.equals("200")) {
                                String msg = object.getString("msg");
                                ToastUtil.showShort(mContext, msg);
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            return;
                        }
                        // At this point the code is "200", so BaseBean only supplies the success
                        // message.
                        Gson json = new Gson();
                        BaseBean baseBean = json.fromJson(response, BaseBean.class);
                        if (baseBean.getCode() == 200) {
                            ToastUtil.showShort(mContext, baseBean.getMsg());
                        }
                    }
                });
    }

    /**
     * 判断手机号是否注册
     */
    private void checkTel() {
        // Sends only the phone number. The outcome of this check decides whether getCode runs at
        // all.
        String phone = mEt_phone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showShort(this, "请输入手机号");
            return;
        }
        String APP_ID = "YOUR_APP_ID";
        String SYMBOL = "YOUR_SIGN_SALT";
        String md5 = SYMBOL + APP_ID + "APP_ID" + APP_ID + "telephone" + phone;
        String sign = Md5Utils.getMD5(md5).toUpperCase();
        OkHttpUtils.get().url("https://api.example/carparts/api/Public/detectionTel")
                .addParams("APP_ID", APP_ID)
                .addParams("sign", sign)
                .addParams("telephone", phone)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LLog.d(getClass(), e + "");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LLog.d(getClass(), "checkphone", response);
                        try {
                            JSONObject object = new JSONObject(response);
                            String code = object.getString("code");
                            // The Gson parse runs only after the raw code is "200", so getData is
                            // read from a successful reply.
                            if (code.equals("200")) {
                                Gson json = new Gson();
                                IsRegisterTelBean isRegisterTelBean = json.fromJson(response, IsRegisterTelBean.class);
                                if (isRegisterTelBean.getCode() == 200) {
                                    // Detection 1 shows the server message and sends no code. Any
                                    // other value requests a code for the same phone.
                                    if (isRegisterTelBean.getData().getDetection() == 1) {
                                        ToastUtil.showShort(mContext, isRegisterTelBean.getMsg());
                                    } else {
                                        getCode(phone);
                                    }
                                }
                            } else {
                                String msg = object.getString("msg");
                                ToastUtil.showShort(mContext, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 供货商注册
     */
    private void RegSupplier(String storeName, String phone, String userName, String vertify) {
        // The brand check lives here because only the supplier path has a brand row. An empty
        // brand field stops the request before signing.
        if (TextUtils.isEmpty(mEt_brand.getText().toString())) {
            ToastUtil.showShort(mContext, "请选择主营品牌");
            return;
        }
        String APP_ID = "YOUR_APP_ID";
        String SYMBOL = "YOUR_SIGN_SALT";
        // Parameters are in name order: APP_ID, area_id, brand_id, store_name, tel_code,
        // telephone, user_name. city_id and brand_id go in exactly as stored, for example "3,7" or
        // the "," placeholder.
        String md5 = SYMBOL + APP_ID + "APP_ID" + APP_ID + "area_id" + city_id + "brand_id" + brand_id + "store_name" +
                storeName + "tel_code" + vertify + "telephone" + phone + "user_name" + userName;
        String sign = Md5Utils.getMD5(md5).toUpperCase();
        OkHttpUtils.post().url("https://api.example/carparts/api/User/supplierReg")
                .addParams("APP_ID", APP_ID)
                .addParams("sign", sign)
                .addParams("telephone", phone)
                .addParams("user_name", userName)
                .addParams("store_name", storeName)
                .addParams("area_id", city_id)
                .addParams("brand_id", brand_id)
                .addParams("tel_code", vertify)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LLog.d(getClass(), e + "");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LLog.d(getClass(), "g", response);
                        try {
                            JSONObject object = new JSONObject(response);
                            String code = object.getString("code");
                            if (!code.equals("200")) {
                                String msg = object.getString("msg");
                                ToastUtil.showShort(mContext, msg);
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            return;
                        }
                        // Success writes the user id, type and state "1" through SharedfUtils, and
                        // the profile fields under fixed preference keys. It then opens
                        // MainActivity and finishes, so Back does not return to the form.
                        Gson json = new Gson();
                        LoginBean loginBean = json.fromJson(response, LoginBean.class);
                        if (loginBean.getCode() == 200) {
                            SharedfUtils.isSetUserId(mContext, loginBean.getData().getUser_id());
                            SharedfUtils.isSetUserType(mContext, loginBean.getData().getType());
                            SharedfUtils.isSetUserState(mContext, "1");
                            PreferenceUtils.setPrefString(mContext, "user_id", loginBean.getData().getUser_id());
                            PreferenceUtils.setPrefString(mContext, "type", loginBean.getData().getType());
                            PreferenceUtils.setPrefString(mContext, "store_name", loginBean.getData().getStore_name());
                            PreferenceUtils.setPrefString(mContext, "telephone", loginBean.getData().getTelephone());
                            PreferenceUtils.setPrefString(mContext, "qq", loginBean.getData().getQq());
                            PreferenceUtils.setPrefString(mContext, "photo", loginBean.getData().getPhoto());
                            PreferenceUtils.setPrefString(mContext, "wechat", loginBean.getData().getWechat());
                            Intent intent = new Intent(mContext, MainActivity.class);
                            mContext.startActivity(intent);
                            finish();
                        }
                    }
                });
    }

    /**
     * 注册采购商
     */
    private void RegPurchasing(String storeName, String phone, String vertify) {
        // Retail registration has no brand or user name, so the signature string omits them too;
        // the order is APP_ID, area_id, store_name, tel_code, telephone.
        String APP_ID = "YOUR_APP_ID";
        String SYMBOL = "YOUR_SIGN_SALT";
        String md5 = SYMBOL + APP_ID + "APP_ID" + APP_ID + "area_id" + city_id
                + "store_name" + storeName + "tel_code" + vertify + "telephone" + phone;
        String sign = Md5Utils.getMD5(md5).toUpperCase();
        OkHttpUtils.post().url("https://api.example/carparts/api/User/purchasingReg")
                .addParams("APP_ID", APP_ID)
                .addParams("sign", sign)
                .addParams("telephone", phone)
                .addParams("store_name", storeName)
                .addParams("tel_code", vertify)
                .addParams("area_id", city_id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LLog.d(getClass(), e + "");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LLog.d(getClass(), "j", response);
                        try {
                            JSONObject object = new JSONObject(response);
                            String code = object.getString("code");
                            if (!code.equals("200")) {
                                String msg = object.getString("msg");
                                ToastUtil.showShort(mContext, msg);
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            return;
                        }
                        Gson json = new Gson();
                        // Same persistence and navigation as the supplier path. The stored type
                        // comes from the reply, not from isSupplier.
                        LoginBean loginBean = json.fromJson(response, LoginBean.class);
                        if (loginBean.getCode() == 200) {
                            SharedfUtils.isSetUserId(mContext, loginBean.getData().getUser_id());
                            SharedfUtils.isSetUserType(mContext, loginBean.getData().getType());
                            SharedfUtils.isSetUserState(mContext, "1");
                            PreferenceUtils.setPrefString(mContext, "user_id", loginBean.getData().getUser_id());
                            PreferenceUtils.setPrefString(mContext, "type", loginBean.getData().getType());
                            PreferenceUtils.setPrefString(mContext, "store_name", loginBean.getData().getStore_name());
                            PreferenceUtils.setPrefString(mContext, "telephone", loginBean.getData().getTelephone());
                            PreferenceUtils.setPrefString(mContext, "qq", loginBean.getData().getQq());
                            PreferenceUtils.setPrefString(mContext, "photo", loginBean.getData().getPhoto());
                            PreferenceUtils.setPrefString(mContext, "wechat", loginBean.getData().getWechat());
                            Intent intent = new Intent(mContext, MainActivity.class);
                            mContext.startActivity(intent);
                            finish();
                        }
                    }
                });
    }

    /**
     * 登陆方法
     */
    private void login(String vertify, String phone) {
        String APP_ID = "YOUR_APP_ID";
        String SYMBOL = "YOUR_SIGN_SALT";
        // type is fixed at "2" both in the signed string and in the sent parameters, so the two
        // must change together.
        String md5 = SYMBOL + APP_ID + "APP_ID" + APP_ID + "tel_code" + vertify + "telephone" + phone + "type" + "2";
        String sign = Md5Utils.getMD5(md5).toUpperCase();
        OkHttpUtils.post().url("https://api.example/carparts/api/User/login")
                .addParams("APP_ID", APP_ID)
                .addParams("sign", sign)
                .addParams("telephone", phone)
                .addParams("tel_code", vertify)
                .addParams("type", "2")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LLog.d(getClass(), e + "");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LLog.d(getClass(), "....login...." + response);
                        try {
                            JSONObject object = new JSONObject(response);
                            String code = object.getString("code");
                            if (!code.equals("200")) {
                                String msg = object.getString("msg");
                                ToastUtil.showShort(mContext, msg);
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            return;
                        }
                        Gson json = new Gson();
                        LoginBean loginBean = json.fromJson(response, LoginBean.class);
                        // Same success handling as the registration callbacks: it stores the
                        // identity and profile, then opens MainActivity and finishes.
                        if (loginBean.getCode() == 200) {
                            SharedfUtils.isSetUserId(mContext, loginBean.getData().getUser_id());
                            SharedfUtils.isSetUserType(mContext, loginBean.getData().getType());
                            SharedfUtils.isSetUserState(mContext, "1");
                            PreferenceUtils.setPrefString(mContext, "user_id", loginBean.getData().getUser_id());
                            PreferenceUtils.setPrefString(mContext, "type", loginBean.getData().getType());
                            PreferenceUtils.setPrefString(mContext, "store_name", loginBean.getData().getStore_name());
                            PreferenceUtils.setPrefString(mContext, "telephone", loginBean.getData().getTelephone());
                            PreferenceUtils.setPrefString(mContext, "qq", loginBean.getData().getQq());
                            PreferenceUtils.setPrefString(mContext, "photo", loginBean.getData().getPhoto());
                            PreferenceUtils.setPrefString(mContext, "wechat", loginBean.getData().getWechat());
                            Intent intent = new Intent(mContext, MainActivity.class);
                            mContext.startActivity(intent);
                            finish();
                        }
                    }
                });
    }

    /**
     * 定位方法
     *
     * @param context
     */
    public void init(Context context) {
       /*
         * 初始化定位
         */
        // 通过getApplicationContext()获取全局的Context对象
        mLocationClient = new LocationClient(context.getApplicationContext());
        // 注册定位监听
        mLocationClient.registerLocationListener(mBdLocationListener);
        // 为LocationClient对象设置参数
        LocationClientOption locationOption = new LocationClientOption();

        // 设置定位返回的坐标系类型
        locationOption.setCoorType("bd09ll");

        // 设置定位结果中包含地址信息
        locationOption.setIsNeedAddress(true);

        // 打开GPS
        locationOption.setOpenGps(true);
        // Requesting address data matters here: onReceiveLocation reads getCity and returns early
        // when the city name is empty.
        mLocationClient.setLocOption(locationOption);
        // 启动定位
        mLocationClient.start();
    }

    /**
     * 定位返回参数
     */
    BDLocationListener mBdLocationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Without a city name the fix is ignored, so city stays as it was and no area lookup
            // happens.
            String cityName = bdLocation.getCity();
            if (TextUtils.isEmpty(cityName)) {
                return;
            }
            // Drops the last character before the area lookup; a three-character name is sent as
            // its first two characters. The trimmed value is also kept in city for the radio
            // switch.
            String city = cityName.substring(0, cityName.length() - 1);
            RegisterActivity.this.city = city;
            LLog.d(getClass(), "ding", city);
            getCity(city);

        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }
    };

    /**
     * 定位请求城市id
     *
     * @param city
     */
    private void getCity(String city) {
        String APP_ID = "YOUR_APP_ID";
        String SYMBOL = "YOUR_SIGN_SALT";
        String md5 = SYMBOL + APP_ID + "APP_ID" + APP_ID + "area_name" + city;
        String sign = Md5Utils.getMD5(md5).toUpperCase();
        // Sends only the trimmed city name as area_name; the response decides city_id and
        // city_name.
        OkHttpUtils.get().url("http://api.example/carparts/api/Public/selectArea")
                .addParams("APP_ID", APP_ID)
                .addParams("sign", sign)
                .addParams("area_name", city)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LLog.d(getClass(), "当前", e + "");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Unlike the other callbacks, a non-200 code is only logged and parsing
                        // continues. The Gson code check below is what stops the field update.
                        try {
                            JSONObject object = new JSONObject(response);
                            String code = object.getString("code");
                            if (!code.equals("200")) {
                                String msg = object.getString("msg");
                                LLog.e("当前位置", msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            return;
                        }

                        LLog.d(getClass(), "当前", response);
                        Gson json = new Gson();
                        LocationCityBean locationCityBean = json.fromJson(response, LocationCityBean.class);
                        if (locationCityBean.getCode() == 200) {
                            // Replaces any earlier selection with this single area id and name and
                            // shows the name. Whichever response arrives last, from a location fix
                            // or a radio switch, sets the region.
                            RegisterActivity.this.city_id = locationCityBean.getData().getArea_id();
                            RegisterActivity.this.city_name = locationCityBean.getData().getArea_name();
                            TextView et_city_name = findViewById(R.id.register_et_address);
                            et_city_name.setText(RegisterActivity.this.city_name);
                        }
                    }
                });
    }
}

/*
 * Logs a user in with a phone number and an SMS code. Tapping the code text view calls sendCode
 * for the entered number. The login button posts number, code and type "2" to the login endpoint,
 * each request carrying an upper-case MD5 sign. On code 200 the user id and type are saved through
 * SharedfUtils, profile fields through PreferenceUtils, and MainActivity opens while this screen
 * finishes. The register text opens RegisterActivity instead.
 */
package com.zk.carparts.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zk.carparts.MainActivity;
import com.zk.carparts.R;
import com.zk.carparts.bean.LoginBean;
import com.zk.carparts.bean.VcodeBean;
import com.zk.carparts.utils.CountDownUtil;
import com.zk.carparts.utils.LLog;
import com.zk.carparts.utils.Md5Utils;
import com.zk.carparts.utils.SharedfUtils;
import com.zk.carparts.utils.ToastUtil;
import com.zk.carparts.view.PreferenceUtils;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录注册
 */
public class LoginActivity extends BaseActivity  implements View.OnClickListener {
    private Context mContext;
    private TextView mTv_title;
    private EditText mEt_phone;
    private EditText mEt_ver;
    private Button btnLogin;
    private TextView tv_login_ver;
    /**
     * One progress dialog, built in initView, shown only while a login request is open.
     */
    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        compat(this, 0xFF241F1F);

        mContext = this;


        initView();
    }

    private void initView() {
        // Built before any click listener is set, so login always finds a dialog to show.
        dialog = new ProgressDialog(this);
        dialog.setTitle("提示");
        dialog.setMessage("正在登录中...");

        tv_login_ver = findViewById(R.id.tv_login_ver);
        mTv_title= findViewById(R.id.title_tv);
        findViewById(R.id.line_top_view).setBackgroundColor(ContextCompat.getColor(mContext,R.color.white));
        mTv_title.setTextColor(ContextCompat.getColor(mContext,R.color.color_3b));
        mTv_title.setText("登录");
        mEt_phone = findViewById(R.id.et_login_phone);
        mEt_ver = findViewById(R.id.et_login_ver);
        btnLogin = findViewById(R.id.login_btn);
        btnLogin.setOnClickListener(this);
        findViewById(R.id.login_tv_register).setOnClickListener(this);
        findViewById(R.id.tv_login_ver).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.login_btn:
                login();
                break;
            case R.id.login_tv_register:
                startActivity(new Intent(this,RegisterActivity.class));
                break;
            case R.id.tv_login_ver:
                getCode();
                break;
        }
    }

    /**
     * 登录
     */
    private void login() {
        final String code = mEt_ver.getText().toString();
        final String phone = mEt_phone.getText().toString();
        // The phone is checked before the code; neither is checked for format, only for being
        // empty.
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showShort(mContext, "请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showShort(mContext, "请输入验证码");
            return;
        }

        // The sign joins names and values in the order tel_code, telephone, type; the type name
        // and its value 2 appear together as "type2", matching the type parameter below.
        String sign = Md5Utils.getMD5("YOUR_SIGN_SALT" + "APP_ID" + "YOUR_APP_ID" + "tel_code" + code + "telephone"
                + phone + "type2").toUpperCase();
        dialog.show();
        OkHttpUtils.post().url("https://server.example/carparts/api/User/login").addParams("APP_ID", "YOUR_APP_ID")
                .addParams("sign", sign).addParams("telephone", phone)
                .addParams("tel_code", code).addParams("type","2")
                .build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showShort(mContext,"服务器异常,稍后重试");
                // The dialog is dismissed here, on a rejected or unparsable response, and on
                // success, so the screen is not left blocked.
                dialog.dismiss();
                LLog.d(getClass(), e+"?");
            }

            @Override
            public void onResponse(String response, int id) {
                LLog.d(getClass(), "....login...."+response);
                // The raw JSON is read first so that a non-200 code shows the server's msg text
                // before the response is mapped to LoginBean.
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The code is compared as a string, so a numeric 200 or "200" both pass, while
                    // anything else is shown as an error.
                    if(!jsonObject.getString("code").equals("200")){
                        ToastUtil.showShort(mContext, jsonObject.getString("msg"));
                        dialog.dismiss();
                        return;
                    }
                } catch (JSONException e) {
                    // A response that is not a JSON object shows the generic server error and
                    // stops.
                    e.printStackTrace();
                    ToastUtil.showShort(mContext,"服务器异常,稍后重试");
                    dialog.dismiss();
                    return;
                }
                Gson gson = new Gson();
                LoginBean loginBean = gson.fromJson(response,LoginBean.class);
                if (loginBean.getCode()== 200) {
                    dialog.dismiss();
                    // The user id saved here is what InformationActivity later reads back through
                    // SharedfUtils.isGetUserId.
                    SharedfUtils.isSetUserId(mContext, loginBean.getData().getUser_id());
                    SharedfUtils.isSetUserType(mContext, loginBean.getData().getType());
                    // Login state is stored as the string "1".
                    SharedfUtils.isSetUserState(mContext, "1");
                    //持久化存储用户信息
                    PreferenceUtils.setPrefString(LoginActivity.this, "user_id", loginBean.getData().getUser_id());
                    PreferenceUtils.setPrefString(LoginActivity.this, "type", loginBean.getData().getType());
                    PreferenceUtils.setPrefString(LoginActivity.this, "store_name", loginBean.getData().getStore_name());
                    PreferenceUtils.setPrefString(LoginActivity.this,"telephone", loginBean.getData().getTelephone());
                    PreferenceUtils.setPrefString(LoginActivity.this,"qq", loginBean.getData().getQq());
                    PreferenceUtils.setPrefString(LoginActivity.this,"photo", loginBean.getData().getPhoto());
                    PreferenceUtils.setPrefString(LoginActivity.this,"wechat", loginBean.getData().getWechat());
                    Intent it = new Intent(mContext, MainActivity.class);
                    mContext.startActivity(it);
                    // Finishing means the back key from MainActivity does not return to the login
                    // screen.
                    finish();
                }
            }
        });
    }
    /**
     * 获取验证码
     */
    private void getCode() {
        // Only the phone number is needed to request a code; an empty number stops with a toast
        // and sends nothing.
        final String phone = mEt_phone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showShort(mContext, "请输入手机号");
            return;
        }
        // The sign covers only telephone and its value after APP_ID.
        String sign = Md5Utils.getMD5("YOUR_SIGN_SALT"+"APP_ID"+"YOUR_APP_ID"+"telephone"+phone).toUpperCase();
        OkHttpUtils.get().url("https://server.example/carparts/api/Public/sendCode")
                .addParams("APP_ID","YOUR_APP_ID")
                .addParams("sign", sign)
                .addParams("telephone",phone)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Network failures are only logged, so the user gets no message when a code
                // request fails.
                LLog.d(getClass(), e+"");
            }

            @Override
            public void onResponse(String response, int id) {
                LLog.d(getClass(), "code",response);
                try {
                    // The parse only checks that the body is a JSON object; any other body is
                    // quietly dropped before Gson reads it.
                    new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                Gson gson = new Gson();
                VcodeBean vcodeBean = gson.fromJson(response,VcodeBean.class);
                if ((vcodeBean.getCode()== 200)) {
                    ToastUtil.showShort(mContext, vcodeBean.getMsg());
                    // The CountDownUtil is started on the code text view only after a successful
                    // send; a failed send just shows the server's msg.
                    new CountDownUtil(mContext, new Handler(), tv_login_ver);
                }else{
                    ToastUtil.showShort(mContext, vcodeBean.getMsg());
                }
            }
        });
    }
}

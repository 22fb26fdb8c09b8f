/*
 * Resets a forgotten password by phone: the user requests an SMS code, types it, and submits a new
 * password entered twice. When the code field holds exactly six characters, the code is sent to
 * the server for checking and a tick is shown on success. Each request carries an upper-case MD5
 * "sign" built from a fixed prefix, a key, and the parameter names and values in ASCII order of
 * the names. Each response is checked twice: first the raw JSON "code" field, then a Gson BaseBean
 * whose code must be 200.
 */
package com.zk.carparts.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zk.carparts.R;
import com.zk.carparts.bean.BaseBean;
import com.zk.carparts.utils.CountDownUtil;
import com.zk.carparts.utils.LLog;
import com.zk.carparts.utils.Md5Utils;
import com.zk.carparts.utils.ToastUtil;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener {

    private EditText mEt_phone, mEt_newPwb, mEt_surePwd, mEt_verifi;
    /**
     * The activity context is kept for the toasts and the countdown, which run inside the
     * asynchronous callbacks.
     */
    private Context mContext;
    private TextView title_tv, mBtn_getCode;
    private Button mBtn_back;
    private ImageView mIv_dui;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
        compat(this, 0xff241f1f);
        mContext = this;
        initView();
    }

    private void initView() {
        mEt_phone = findViewById(R.id.forgetpwd_et_phnoe);
        mEt_newPwb = findViewById(R.id.forgetpwd_et_npwd);
        mEt_surePwd = findViewById(R.id.forgetpwd_et_spwd);
        mEt_verifi = findViewById(R.id.forget_et_verift);
        title_tv = findViewById(R.id.title_tv);
        title_tv.setText("忘记密码");
        mIv_dui = findViewById(R.id.forget_iv_dui);
        mEt_verifi.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs on every edit: at exactly 6 characters the current phone text and code are
                // sent for checking, and at any other length the indicator returns to the default
                // image, so deleting one digit after a tick clears it.
                if (mEt_verifi.getText().toString().length() == 6) {
                    checkCode(mEt_phone.getText().toString(), mEt_verifi.getText().toString());
                } else {
                    mIv_dui.setImageResource(R.mipmap.code_attr);
                }
            }
        });
        mBtn_getCode = findViewById(R.id.forgetpwd_tv_verift);
        // Pressing this button submits the new password through forgetPwd.
        mBtn_back = findViewById(R.id.forget_back);
        mBtn_back.setOnClickListener(this);
        mBtn_getCode.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Handles the two registered views; clicks from any other view fall through and do
        // nothing.
        switch (view.getId()) {
            case R.id.forget_back:
                forgetPwd();
                break;
            case R.id.forgetpwd_tv_verift:
                getCode();
                break;
        }
    }

    /**
     * 获取验证码
     */
    private void getCode() {
        // An empty phone number stops here with a prompt, so no code request is sent.
        final String telephone = mEt_phone.getText().toString();
        if (TextUtils.isEmpty(telephone)) {
            ToastUtil.showShort(mContext, "请输入手机号");
            return;
        }
        // The sendCode signing string is the prefix and key followed by APP_ID and telephone with
        // their values.
        String a = "qcpj_" + "YOUR_BASE_KEY" + "APP_ID" + "YOUR_APP_ID" + "telephone" + telephone;
        String sign = Md5Utils.getMD5(a).toUpperCase();
        OkHttpUtils.get()
                .url("https://carparts.example/carparts/api/Public/sendCode")
                .addParams("APP_ID", "YOUR_APP_ID")
                .addParams("sign", sign)
                .addParams("telephone", telephone)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LLog.d(getClass(), e + "");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LLog.d(getClass(), response);
                        try {
                            JSONObject j = new JSONObject(response);
                            // getString turns a numeric code into text, so this check works
                            // whether the server sends 200 or "200".
                            if (j.getString("code").equals("200")) {
                                BaseBean bean = new Gson().fromJson(response, BaseBean.class);
                                if (bean.getCode() == 200) {
                                    ToastUtil.showShort(mContext, bean.getMsg());
                                    // Only a successful send starts CountDownUtil on the get-code
                                    // button; a failure just shows the server message.
                                    new CountDownUtil(mContext, new Handler(), mBtn_getCode);
                                } else {
                                    ToastUtil.showShort(mContext, bean.getMsg());
                                }
                            } else {
                                ToastUtil.showShort(mContext, j.getString("msg"));
                            }
                        } catch (JSONException e) {
                            // A body that is not valid JSON is only printed, and the user sees no
                            // message.
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 验证验证码
     *
     * @param phone,code
     */
    private void checkCode(String phone, String code) {
        // Names are appended in ASCII order, code before telephone, each followed by its value.
        String a = "qcpj_" + "YOUR_BASE_KEY" + "APP_ID" + "YOUR_APP_ID" + "code" + code + "telephone" + phone;
        String sign = Md5Utils.getMD5(a).toUpperCase();
        OkHttpUtils.get()
                .url("https://carparts.example/carparts/api/Public/checkCode")
                .addParams("APP_ID", "YOUR_APP_ID")
                .addParams("sign", sign)
                .addParams("telephone", phone)
                .addParams("code", code)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LLog.d(getClass(), e + "");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LLog.d(getClass(), response);
                        try {
                            JSONObject j = new JSONObject(response);
                            // Any code other than 200 shows the server message and stops here; the
                            // return in the catch likewise keeps a body that cannot be parsed away
                            // from Gson below.
                            if (!j.getString("code").equals("200")) {
                                ToastUtil.showShort(mContext, j.getString("msg"));
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            return;
                        }
                        BaseBean bean = new Gson().fromJson(response, BaseBean.class);
                        if (bean.getCode() == 200) {
                            // The tick is set only here; a failed check leaves the default image
                            // that was set while the code was being typed.
                            mIv_dui.setImageResource(R.mipmap.yes);
                            ToastUtil.showShort(mContext, bean.getMsg());
                        }
                    }
                });
    }

    /**
     * 忘记密码
     */
    private void forgetPwd() {
        String newPwd = mEt_newPwb.getText().toString();
        String sPwd = mEt_surePwd.getText().toString();
        String code = mEt_verifi.getText().toString();
        String phone = mEt_phone.getText().toString();
        // Checks run in this order: phone, code, password, confirmation, then match; the first one
        // that fails shows its prompt and returns without a request.
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showShort(mContext, "请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showShort(mContext, "请输入验证码");
            return;
        }
        if (TextUtils.isEmpty(newPwd)) {
            ToastUtil.showShort(mContext, "请输入密码");
            return;
        }
        if (TextUtils.isEmpty(sPwd)) {
            ToastUtil.showShort(mContext, "请输入确定密码");
            return;
        }
        if (!sPwd.equals(newPwd)) {
            ToastUtil.showShort(mContext, "两次密码不一致");
            return;
        }
        // The confirmation value is signed while newPwd is sent, and the equality check above
        // makes them the same string; names are ordered password, tel_code, telephone because '_'
        // sorts before 'e'.
        String a = "qcpj_" + "YOUR_BASE_KEY" + "APP_ID" + "YOUR_APP_ID" + "password" + sPwd + "tel_code" + code + "telephone" + phone;
        String sign = Md5Utils.getMD5(a).toUpperCase();
        // Sent as POST form parameters, unlike the GET requests used for the code steps.
        OkHttpUtils.post()
                .url("https://carparts.example/carparts/api/User/forgetPassword")
                .addParams("APP_ID", "YOUR_APP_ID")
                .addParams("sign", sign)
                .addParams("telephone", phone)
                .addParams("tel_code", code)
                .addParams("password", newPwd)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LLog.d(getClass(), e + "");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LLog.d(getClass(), response);
                        try {
                            JSONObject j = new JSONObject(response);
                            if (j.getString("code").equals("200")) {
                                BaseBean bean = new Gson().fromJson(response, BaseBean.class);
                                if (bean.getCode() == 200) {
                                    ToastUtil.showShort(mContext, bean.getMsg());
                                    // The screen closes only on a 200 reply; any other code shows
                                    // the server message and leaves the form filled in.
                                    finish();
                                }
                            } else {
                                ToastUtil.showShort(mContext, j.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}

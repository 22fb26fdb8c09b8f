/*
 * Lets the user prove they hold their current phone number before going on to enter a new one. The
 * number arrives as the "phone" intent extra. It is shown masked, and it is the target of both the
 * send-code request and the code check. Typing drives verification: each edit resets the num flag
 * to 1, and reaching six characters fires checkCode, whose success sets num to 2 and shows a tick.
 * The next button opens NewPhoneActivity only when num is 2, so this flag is the one piece of
 * state linking the asynchronous check to navigation.
 */
package com.zk.carparts.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zk.carparts.R;
import com.zk.carparts.bean.BaseBean;
import com.zk.carparts.bean.VcodeBean;
import com.zk.carparts.utils.CountDownUtil;
import com.zk.carparts.utils.LLog;
import com.zk.carparts.utils.Md5Utils;
import com.zk.carparts.utils.TextdrawUtils;
import com.zk.carparts.utils.ToastUtil;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPhoneActivity extends BaseActivity implements View.OnClickListener {
    
    private TextView mTv_phone;
    private EditText mTv_vcode;
    private String phone;
    private TextView mTv_getVcode;
    
    private Context mContext;
    /**
     * Verification state: 1 means the current input is unconfirmed and 2 means the server accepted
     * it. Only the next button reads it.
     */
    private int num=1;
    private ImageView mIv_dui;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_phone);
        compat(this, 0xFF241F1F);
        mContext = this;
        initView();
    }
    
    private void initView() {
        ((TextView) findViewById(R.id.title_tv)).setText(R.string.reset_phonenum);
        TextView Tv_setup= findViewById(R.id.title_tv_l);
        Tv_setup.setVisibility(View.VISIBLE);
        TextdrawUtils.setDr(this,Tv_setup);
        Tv_setup.setText(R.string.setup);
        Tv_setup.setOnClickListener(this);
        
        mTv_getVcode = findViewById(R.id.resetPhone_tv_getVcode);
        mTv_getVcode.setOnClickListener(this);
        findViewById(R.id.reset_phone_next).setOnClickListener(this);
        mIv_dui = findViewById(R.id.resetPhone_iv_dui);
        // Can be null when the extra is missing; the masking below is then skipped, but both
        // requests still send this value.
        phone = getIntent().getStringExtra("phone");
        if (!TextUtils.isEmpty(phone)){
            // Masks characters 3 to 8: for "13812345678" the slice is "123456", giving
            // "138******78". The number needs at least nine characters here. replace swaps every
            // occurrence of the slice, not only the one at index 3.
            String subphonenumber = phone.substring(3, 9);
            String finalphonenumber = phone.replace(subphonenumber, "******");
            mTv_phone = findViewById(R.id.resetPhonr_tv_phone);
            mTv_phone.setText(finalphonenumber);
        }
        
        mTv_vcode = findViewById(R.id.resetPhone_et_vcode);
        mTv_vcode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        
            }
    
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            
            }
    
            @Override
            public void afterTextChanged(Editable s) {
                // Any edit cancels an earlier successful check, so a verified code cannot be
                // changed afterwards and still pass.
                num = 1;
                // Exactly six characters triggers a server check, and every later edit that lands
                // back on six characters sends another request.
                if (mTv_vcode.getText().toString().length() == 6) {
                    checkCode(phone, mTv_vcode.getText().toString());
                }else {
                    // Input shorter or longer than six shows the not-verified icon again.
                    mIv_dui.setImageResource(R.mipmap.code_attr);
                }
            }
        });
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_tv_l:
                finish();
                break;
            case R.id.reset_phone_next:
                // An empty field gets its own prompt, before the verification flag is consulted.
                if (TextUtils.isEmpty(mTv_vcode.getText().toString())) {
                    ToastUtil.showShort(mContext, "请输入验证码");
                    break;
                }
                // num becomes 2 only in checkCode's success callback, so a code that is still
                // being checked or was rejected falls through to the error toast.
                if (num == 2){
                    startActivity(new Intent(ResetPhoneActivity.this, NewPhoneActivity.class));
                    finish();
                }else {
                    ToastUtil.showShort(mContext,"请输入正确的验证码");
                }
                break;
            case R.id.resetPhone_tv_getVcode:
                getCode();
                break;
            default:
                break;
        }
    }
    
    //获取验证码
    private void getCode() {
        // The sign is the upper-case MD5 of the secret followed by each parameter name joined to
        // its value, with keys in alphabetical order. It must be built from the same values sent
        // as parameters below.
        String pwd = "YOUR_APP_SECRET";
        String app_id = "APP_IDYOUR_APP_ID";
        String tellphone = "telephone" + phone;
        String result = pwd + app_id + tellphone;
        String sign = Md5Utils.getMD5(result).toUpperCase();
        OkHttpUtils.get()
                .url("https://api.example/carparts/api/Public/sendCode")
                .addParams("APP_ID", "YOUR_APP_ID")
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
                        // Gson maps the reply to VcodeBean. On code 200 the get-code view is
                        // handed to CountDownUtil; otherwise only the server message is shown.
                        VcodeBean vcodeBean = new Gson().fromJson(response, VcodeBean.class);
                        if (vcodeBean.getCode() == 200) {
                            ToastUtil.showShort(mContext, vcodeBean.getMsg());
                            new CountDownUtil(mContext, new Handler(), mTv_getVcode);
                        }else {
                            ToastUtil.showShort(mContext, vcodeBean.getMsg());
                        }
                    }
                });
    }
    
    private void checkCode(String phone, String code) {
        String pwd = "YOUR_APP_SECRET";
        String app_id = "APP_IDYOUR_APP_ID";
        // Same signing scheme as getCode, with code placed before telephone to keep the keys in
        // alphabetical order.
        String IDCODE = "code" + code;
        String tellphone = "telephone" + phone;
        String result = pwd + app_id + IDCODE + tellphone;
        String sign = Md5Utils.getMD5(result).toUpperCase();
        OkHttpUtils.get()
                .url("https://api.example/carparts/api/Public/checkCode")
                .addParams("APP_ID", "YOUR_APP_ID")
                .addParams("sign", sign)
                .addParams("telephone", phone)
                .addParams("code",code)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LLog.d(getClass(), e + "");
                        ToastUtil.showShort(mContext, "服务器异常,稍后重试");
                    }
    
                    @Override
                    public void onResponse(String response, int id) {
                        LLog.d(getClass(), "checkcode", response);
                        // The reply is first read as raw JSON, so a non-200 code shows the server
                        // message and stops. A body that is not JSON is only logged, which leaves
                        // num at 1.
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (!jsonObject.getString("code").equals("200")){
                                ToastUtil.showShort(mContext, jsonObject.getString("msg"));
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            return;
                        }
                        // Reaching this point means code was "200". The tick, the toast and num =
                        // 2 are what unlock the next button.
                        BaseBean vcodeBean = new Gson().fromJson(response, BaseBean.class);
                        if (vcodeBean.getCode() == 200) {
                            mIv_dui.setImageResource(R.mipmap.yes);
                            ToastUtil.showShort(mContext, vcodeBean.getMsg());
                            num =2;
                        }
                    }
                });
    }
}

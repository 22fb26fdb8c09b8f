/*
 * Lets a logged-in user change their bound phone number through SMS verification against the
 * server. getCode requests a code for the typed number and keeps that number in phone. Typing a
 * sixth character in the code field calls checkCode, which sets numType to 2 when the server
 * accepts the code. The right title button then calls ResetPhone, but only while numType is 2 and
 * the number field still equals phone. A successful change opens a dialog that signs the user out
 * and returns to login. Each request carries a sign: the uppercase MD5 of a secret followed by
 * each parameter name and its value, with names in alphabetical order.
 */
package com.zk.carparts.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zk.carparts.MyApplication;
import com.zk.carparts.R;
import com.zk.carparts.bean.BaseBean;
import com.zk.carparts.bean.VcodeBean;
import com.zk.carparts.utils.CountDownUtil;
import com.zk.carparts.utils.LLog;
import com.zk.carparts.utils.Md5Utils;
import com.zk.carparts.utils.SharedfUtils;
import com.zk.carparts.utils.TextdrawUtils;
import com.zk.carparts.utils.ToastUtil;

import java.util.Set;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改手机
 */
public class NewPhoneActivity extends BaseActivity implements View.OnClickListener {
    private EditText mEt_vcode;
    private TextView mTv_getVcode;
    private Context mContext;
    private ProgressDialog dialog;
    /**
     * Number for which the last code was requested; on save it is compared with the field, so a
     * code verified for one number cannot be saved against another.
     */
    private String phone;
    private ImageView mIv_dui;
    /**
     * Reset to 1 on every edit of the code field, and set to 2 only inside checkCode's success
     * path.
     */
    private int numType=1;//1-表示无，2-表示正确

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_phone);
        //设置颜色
        compat(this, 0xFF241F1F);
        mContext=this;
        initView();

    }
    private void initView() {
        // One progress dialog is shared by the save request; ResetPhone shows it, and each of its
        // callback paths dismisses it.
        dialog = new ProgressDialog(this);
        dialog.setMessage("保存中...");
        TextView title_tv= findViewById(R.id.title_tv);
        title_tv.setVisibility(View.GONE);
        TextView title_tv_l= findViewById(R.id.title_tv_l);
        title_tv_l.setVisibility(View.VISIBLE);
        title_tv_l.setText(R.string.activity_back);
        TextdrawUtils.setDr(this,title_tv_l);
        title_tv_l.setOnClickListener(this);
        TextView title_tv_r= findViewById(R.id.title_tv_r);
        title_tv_r.setVisibility(View.VISIBLE);
        title_tv_r.setOnClickListener(this);
        //发送验证码
        mTv_getVcode= findViewById(R.id.newPhone_et_getVcode);
        mTv_getVcode.setOnClickListener(this);
        //验证是否正确
        mIv_dui=findViewById(R.id.newPhone_iv_dui);
        //获取验证码
        mEt_vcode= findViewById(R.id.newPhone_et_Vcode);
        mEt_vcode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any edit cancels an earlier verification, so a changed code must pass checkCode
                // again before saving is allowed.
                numType=1;
                // The check fires only at exactly six characters: "12345" shows the code_attr
                // icon, while "123456" sends checkCode with whatever the phone field currently
                // holds.
                if(mEt_vcode.getText().toString().length()==6){
                    checkCode(((EditText)findViewById(R.id.newPhone_et_phone)).getText().toString(), mEt_vcode.getText().toString());
                }else{
                    mIv_dui.setImageResource(R.mipmap.code_attr);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.newPhone_et_getVcode:
                getCode();
                break;
            case R.id.title_tv_l:
                finish();
                break;
            case R.id.title_tv_r:
                // Both conditions are needed. If a code was requested for one number and the field
                // was then edited, phone no longer matches, and the toast appears even though the
                // code was verified.
                if(numType==2 && ((EditText)findViewById(R.id.newPhone_et_phone)).getText().toString().equals(phone)){
                    ResetPhone();
                }else{
                    ToastUtil.showShort(mContext,"请输入正确的验证码");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 重新登录提示
     */
    protected void dialog() {
        // On confirm: open LoginActivity, store user state "0", stop push, clear the push alias
        // with an empty string, call the application's onTerminate, and finish this screen.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage("请重新登录");
        // 设置确认按钮
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(mContext, LoginActivity.class);
                startActivity(intent);
                SharedfUtils.isSetUserState(mContext, "0");
                //停止服务
                JPushInterface.stopPush(mContext);
                // The alias result is ignored.
                JPushInterface.setAlias(mContext, "", new TagAliasCallback() {
                    @Override
                    public void gotResult(int i, String s, Set<String> set) {

                    }
                });
                ((MyApplication) getApplication()).onTerminate();
                finish();
                // Inside this listener the parameter dialog shadows the ProgressDialog field, so
                // this call dismisses the alert, not the progress dialog.
                dialog.dismiss();
            }
        });
        // 创建并显示
        builder.create().show();
    }
    //修改手机
    private void ResetPhone() {
        String phone = ((EditText) findViewById(R.id.newPhone_et_phone)).getText().toString();
        String  Vcode= mEt_vcode.getText().toString();
        // Both inputs are checked locally before the progress dialog is shown, so an empty field
        // never starts a request.
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showShort(mContext, "请输入手机号");
            return;

        }
        if (TextUtils.isEmpty(Vcode)) {
            ToastUtil.showShort(mContext, "请输入验证码");
            return;
        }
        dialog.show();
        String url1 = "https://api.example/carparts/api/Personal/editPhone";
        // Parameter names in alphabetical order (APP_ID, tel_code, telephone, user_id), each
        // followed by its value, with the secret as prefix; the same values must then be sent as
        // request parameters.
        String signs = "YOUR_APP_SECRET" + "APP_ID" + "YOUR_APP_ID" + "tel_code" +
                Vcode + "telephone" + phone + "user_id" + SharedfUtils.isGetUserId(mContext);
        // The digest is uppercased before being sent as the sign parameter.
        String sign = Md5Utils.getMD5(signs).toUpperCase();
        OkHttpUtils
                .post()//
                .url(url1)
                .addParams("APP_ID", "YOUR_APP_ID")
                .addParams("sign", sign)
                .addParams("telephone", phone)
                .addParams("tel_code", Vcode)
                .addParams("user_id", SharedfUtils.isGetUserId(mContext))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LLog.d(getClass(), e + "");
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LLog.d(getClass(), response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("code").equals("200")) {
                                Gson gson = new Gson();
                                BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                                // The sign-out dialog appears before the server message toast; the
                                // progress dialog is dismissed in this branch and in every other
                                // branch below.
                                dialog();
                                ToastUtil.showShort(mContext, baseBean.getMsg());
                                dialog.dismiss();
                            } else {
                                ToastUtil.showShort(mContext, jsonObject.getString("msg"));
                                dialog.dismiss();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A body that is not valid JSON, or that lacks the code field, gives a
                            // generic server error toast.
                            ToastUtil.showShort(mContext, "服务器异常,稍后重试");
                            dialog.dismiss();
                        }
                    }
                });
    }
    //获取验证码
    private void getCode(){
        // Stored in the field, not a local, because the save check in onClick compares against it.
        phone = ((EditText) findViewById(R.id.newPhone_et_phone)).getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showShort(mContext, "请输入手机号");
            return;
        }

        String url1 = "https://api.example/carparts/api/Public/sendCode";
        // Only APP_ID and telephone are signed here, again in alphabetical order after the secret.
        String signs = "YOUR_APP_SECRET" + "APP_ID" + "YOUR_APP_ID" +
                "telephone" + phone;
        String sign = Md5Utils.getMD5(signs).toUpperCase();
        OkHttpUtils
                .get()//
                .url(url1)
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
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("code").equals("200")) {
                                Gson gson = new Gson();
                                VcodeBean baseBean = gson.fromJson(response, VcodeBean.class);
                                ToastUtil.showShort(mContext, baseBean.getMsg());
                                // The countdown is attached to the get-code text view only after
                                // the server reports a successful send.
                                new CountDownUtil(mContext, new Handler(), mTv_getVcode);
                            } else {
                                ToastUtil.showShort(mContext, jsonObject.getString("msg"));
                            }

                        } catch (JSONException e) {
                            // A parse failure here is only logged, and no message is shown to the
                            // user.
                            e.printStackTrace();
                        }
                    }
                });
    }
    /**
     * Verifies a code with the server and, on success, switches the icon to yes and sets numType
     * to 2; on failure both stay unchanged.
     */
    private void checkCode(String phone, String vcode) {

        // When called from the text watcher, vcode always has six characters, so this toast only
        // appears for an empty argument.
        if (TextUtils.isEmpty(vcode)) {
            ToastUtil.showShort(mContext, "请输入验证码");
            return;
        }
        String url1 = "https://api.example/carparts/api/Public/checkCode";
        // Signed names in order: APP_ID, code, telephone.
        String signs = "YOUR_APP_SECRET" + "APP_ID" + "YOUR_APP_ID" + "code" + vcode + "telephone" + phone;
        String sign = Md5Utils.getMD5(signs).toUpperCase();
        OkHttpUtils
                .get()//
                .url(url1)
                .addParams("APP_ID", "YOUR_APP_ID")
                .addParams("sign", sign)
                .addParams("telephone", phone)
                .addParams("code", vcode)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LLog.d(getClass(), e + "");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LLog.d(getClass(), "checkcode", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A non-200 code shows the server's message and returns, leaving
                            // numType at 1 as set by the watcher.
                            if (!(jsonObject.getString("code").equals("200"))) {
                                ToastUtil.showShort(mContext, jsonObject.getString("msg"));
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            return;
                        }
                        Gson gson = new Gson();
                        BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                        // The body is parsed a second time with Gson, and the numeric code must
                        // also equal 200 before the code counts as verified.
                        if (baseBean.getCode() == 200) {
                            mIv_dui.setImageResource(R.mipmap.yes);
                            ToastUtil.showShort(mContext, baseBean.getMsg());
                            numType=2;
                        }
                    }
                });
    }
}

/*
 * Changes the signed-in user's password and then forces a fresh login. Save checks both fields,
 * shows a progress dialog, and posts the old and new passwords with the stored user id and a
 * signature. The progress dialog is dismissed on every reply path. On a 200 reply an alert
 * appears, and its confirm button clears the login state and the push alias, opens LoginActivity
 * and finishes this screen.
 */
package com.zk.carparts.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.zk.carparts.utils.LLog;
import com.zk.carparts.utils.Md5Utils;
import com.zk.carparts.utils.SharedfUtils;
import com.zk.carparts.utils.TextdrawUtils;
import com.zk.carparts.utils.ToastUtil;

import java.util.Set;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPwdActivity extends BaseActivity implements View.OnClickListener {
    
    private EditText mEt_oldPwd;
    private EditText mEt_newPwd;
    private Context mContext;
    private ImageView mIv_delo;
    private ImageView mIv_deln;
    
    /**
     * Progress dialog created once in initView and shared by RestPwd, its callbacks and onDestroy.
     */
    private ProgressDialog dialog;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pwd);
        compat(this, 0xFF241F1F);
        mContext = this;
        initView();
    }
    
    private void initView() {
        dialog = new ProgressDialog(this);
        dialog.setMessage("提交中...");
        ((TextView) findViewById(R.id.title_tv)).setText(R.string.setup_reset_pwd);
        TextView Tv_setup = findViewById(R.id.title_tv_l);
        Tv_setup.setVisibility(View.VISIBLE);
        TextdrawUtils.setDr(this, Tv_setup);
        Tv_setup.setOnClickListener(this);
        TextView Tv_save = findViewById(R.id.title_tv_r);
        Tv_save.setVisibility(View.VISIBLE);
        Tv_save.setOnClickListener(this);
        mEt_oldPwd = findViewById(R.id.resetpwd_et_old);
        mEt_newPwd = findViewById(R.id.resetpwd_et_new);
        mIv_delo = findViewById(R.id.reset_iv_delo);
        mIv_deln = findViewById(R.id.reset_iv_deln);
        // The two delete icons each clear only their own password field.
        mIv_delo.setOnClickListener(this);
        mIv_deln.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reset_iv_delo:
                mEt_oldPwd.setText("");
                break;
            case R.id.reset_iv_deln:
                mEt_newPwd.setText("");
                break;
            case R.id.title_tv_l:
                finish();
                break;
            case R.id.title_tv_r:
                RestPwd();
                break;
            default:
                break;
        }
    }
    
    /**
     * Shown only after a successful change. Its single button is confirm, which runs the logout
     * steps.
     */
    protected void dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage("请重新登录");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(mContext, LoginActivity.class);
                startActivity(intent);
                // Marks the user as logged out through SharedfUtils and stops JPush, then sets the
                // push alias to an empty value.
                SharedfUtils.isSetUserState(mContext, "0");
                JPushInterface.stopPush(mContext);
                JPushInterface.setAlias(mContext, "", new TagAliasCallback() {
                    @Override
                    public void gotResult(int i, String s, Set<String> set) {
                    
                    }
                });
                ((MyApplication) getApplication()).onTerminate();
                finish();
                // Here dialog is the DialogInterface parameter, which shadows the ProgressDialog
                // field, so this call dismisses the alert.
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
    
    //修改密码
    private void RestPwd() {
        String oldpwd = mEt_oldPwd.getText().toString();
        String newpwd = mEt_newPwd.getText().toString();
        // Both fields must be non-empty before anything is shown or sent; no other rule is checked
        // on this side.
        if (TextUtils.isEmpty(oldpwd)) {
            ToastUtil.showShort(mContext, "请输入旧密码");
            return;
        }
        if (TextUtils.isEmpty(newpwd)) {
            ToastUtil.showShort(mContext, "请输入新密码");
            return;
        }
        // The dialog is shown before the request, so every callback path below has to dismiss it.
        dialog.show();
        // Upper-case MD5 of the secret, then name-value pairs for new_password, old_password and
        // user_id in alphabetical key order. The user id is read twice, here and for the
        // parameter, and both reads must give the same value.
        String pwd = "YOUR_APP_SECRET";
        String app_id = "APP_IDYOUR_APP_ID";
        String newpwdd = "new_password" + newpwd;
        String oldpwdd = "old_password" + oldpwd;
        String useridd = "user_id" + SharedfUtils.isGetUserId(mContext);
        String result = pwd + app_id + newpwdd + oldpwdd + useridd;
        String sign = Md5Utils.getMD5(result).toUpperCase();
        OkHttpUtils.post()
                .url("https://api.example/carparts/api/Personal/editPassword")
                .addParams("APP_ID", "YOUR_APP_ID")
                .addParams("sign", sign)
                .addParams("new_password", newpwd)
                .addParams("old_password", oldpwd)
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
                            // Parsed only to reject a body that is not JSON before Gson runs. Such
                            // a body just dismisses the progress dialog.
                            new JSONObject(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            dialog.dismiss();
                            return;
                        }
                        BaseBean baseBean = new Gson().fromJson(response, BaseBean.class);
                        dialog.dismiss();
                        if (baseBean.getCode() == 200) {
                            // Only a 200 code leads to the re-login alert; any other code shows
                            // the server message and the user stays on this screen.
                            dialog();
                            ToastUtil.showShort(mContext, baseBean.getMsg());
                        }else {
                            ToastUtil.showShort(mContext, baseBean.getMsg());
                        }
                    }
                    
                });
        
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a still-visible progress dialog so it is not left attached to a destroyed
        // activity.
        if (dialog.isShowing() && dialog != null) {
            dialog.dismiss();
        }
    }
}

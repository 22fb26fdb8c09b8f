/*
 * Screen for renaming the user's store: the field starts with the "user_name" extra, the delete
 * icon clears it, and the right title item saves. Saving checks that the field is not empty, then
 * sends a signed POST with the new name and the saved user id while a progress dialog shows. A
 * response with code 200 shows the server's message and closes the screen.
 */
package com.zk.carparts.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zk.carparts.R;
import com.zk.carparts.bean.BaseBean;
import com.zk.carparts.utils.LLog;
import com.zk.carparts.utils.Md5Utils;
import com.zk.carparts.utils.SharedfUtils;
import com.zk.carparts.utils.TextdrawUtils;
import com.zk.carparts.utils.ToastUtil;

import okhttp3.Call;

public class UserNameActivity extends BaseActivity implements View.OnClickListener {
	private Context mContext;
	private EditText mEt_username;
	private ImageView mIv_del;
	private ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_name);
        compat(this, 0xFF241F1F);
		mContext = this;
		initView();
	}

	private void initView() {
		dialog = new ProgressDialog(this);
		dialog.setMessage("保存中...");
		TextView txTitle = findViewById(R.id.title_tv);
		txTitle.setText(R.string.setup_user_name);
		TextView left = findViewById(R.id.title_tv_l);
		left.setVisibility(View.VISIBLE);
		TextdrawUtils.setDr(this,left);
		left.setOnClickListener(this);
		TextView save = findViewById(R.id.title_tv_r);
		save.setVisibility(View.VISIBLE);
		save.setOnClickListener(this);

		mEt_username = findViewById(R.id.username_edit);
		// With no "user_name" extra the field starts empty.
		String user_name = getIntent().getStringExtra("user_name");
		mEt_username.setText(user_name);
		mIv_del = findViewById(R.id.username_del);
		mIv_del.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_tv_l:
				finish();
				break;
			case R.id.title_tv_r:
				ResetShopNmae();
				break;
			case R.id.username_del:
				mEt_username.setText("");
				break;
		}
	}

	private void ResetShopNmae() {
		String userName = mEt_username.getText().toString();
		// An empty name shows a toast asking for a store name and sends no request.
		if(TextUtils.isEmpty(userName)){
			ToastUtil.showShort(mContext,"请输入店铺名称");
			return;
		}

		// Keys in the sign are in ascending order (APP_ID, store_name, user_id); the user id is
		// read again for the parameter, so both use the saved value from the time of the save.
		String sign = Md5Utils.getMD5("SIGN_SALT_PLACEHOLDER" + "APP_ID_PLACEHOLDER" + "APP_ID" + "APP_ID_PLACEHOLDER" + "store_name" + userName + "user_id" + SharedfUtils.isGetUserId(mContext))
				.toUpperCase();
		dialog.show();
		OkHttpUtils.post().url("http://api.example/carparts/api/Personal/editName")
				.addParams("APP_ID", "APP_ID_PLACEHOLDER")
				.addParams("sign", sign)
				.addParams("store_name", userName)
				.addParams("user_id",SharedfUtils.isGetUserId(mContext))
				.build().execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
				LLog.d(getClass(),e+"");
				dialog.dismiss();
			}

			@Override
			public void onResponse(String response, int id) {
				LLog.d(getClass(),response);
				Gson gson = new Gson();
				BaseBean base = gson.fromJson(response, BaseBean.class);
				// On any other code the screen stays open with the name kept for another try, and
				// the dialog is dismissed below in either case.
				if(base.getCode() == 200){
					ToastUtil.showShort(mContext,base.getMsg()
					);
					finish();
				}
				dialog.dismiss();
			}
		});
	}
}

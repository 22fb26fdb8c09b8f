/*
 * Feedback screen: the back title item closes it, and the commit button sends the typed text with
 * the saved user id as a signed POST. A progress dialog stays visible from the start of the
 * request until the error or the response. Only a response with code 200 shows the server's
 * message and closes the screen.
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

public class SuggestionsActivity extends BaseActivity implements View.OnClickListener{
	private Context mContext;
	private ImageView mIv_back;
	private TextView mTv_title;
	private EditText mEt_context;
	/**
	 * Created in initView and dismissed in both request callbacks and in onDestroy.
	 */
	private ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_suggestions);
		compat(this, 0xFF241F1F);
		mContext = this;
		initView();
	}

	private void initView() {
		dialog = new ProgressDialog(this);
		dialog.setMessage("提交中...");
		TextView txTitle = findViewById(R.id.title_tv);
		txTitle.setText(R.string.setup_about_suggess);
		TextView left = findViewById(R.id.title_tv_l);
		left.setVisibility(View.VISIBLE);
		TextdrawUtils.setDr(this,left);
		left.setOnClickListener(this);
		mEt_context = findViewById(R.id.et_as_content);

		findViewById(R.id.btn_as_commit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_tv_l:
				finish();
				break;
			case R.id.btn_as_commit:
				setSuggess();
				break;
		}
	}

	private void setSuggess() {
		String content = mEt_context.getText().toString();
		// An empty text shows a toast and sends nothing, so the progress dialog is never shown for
		// it.
		if(TextUtils.isEmpty(content)){
			ToastUtil.showShort(mContext,"填写反馈内容");
			return;
		}

		String user_id= SharedfUtils.isGetUserId(mContext);
		dialog.show();
		// Sign is the upper-cased MD5 of the salt, the app id, and each key followed by its value
		// in ascending key order (APP_ID, proposal, user_id), using the same values that are sent.
		String sign = Md5Utils.getMD5("SIGN_SALT_PLACEHOLDER" + "APP_ID_PLACEHOLDER" + "APP_ID" + "APP_ID_PLACEHOLDER"  + "proposal" + content + "user_id" + user_id)
				.toUpperCase();
		OkHttpUtils.post().url("http://api.example/carparts/api/Public/setProposal")
				.addParams("APP_ID", "APP_ID_PLACEHOLDER")
				.addParams("sign", sign)
				.addParams("proposal", content)
				.addParams("user_id", user_id)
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
				// Any other code keeps the screen open with the text still in place and shows no
				// message; only the dialog is dismissed.
				if(base.getCode() == 200){
					ToastUtil.showShort(mContext,base.getMsg()
					);
					finish();
				}
				dialog.dismiss();
			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses a dialog that is still showing when the screen is destroyed, so it does not
		// outlive its window.
		if(dialog.isShowing() && dialog != null){
			dialog.dismiss();
		}
	}
}

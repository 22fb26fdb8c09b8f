/*
 * A single edit screen reused to enter one shop contact value: a landline, a mobile number, a QQ
 * number or a WeChat id, chosen by the "layout_type" extra "2" to "5". initView sets the title,
 * hint and input limits for that type, and save goes through goShopInfo to the matching Add
 * method. Each Add method rejects empty input, then writes the value into the launching intent
 * under its own key and returns it with RESULT_OK. The caller must start this screen for a result
 * and read the key that matches the type it sent.
 */
package com.zk.carparts.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zk.carparts.R;
import com.zk.carparts.utils.TextdrawUtils;
import com.zk.carparts.utils.ToastUtil;

public class ResetshopInfoActivity extends BaseActivity implements View.OnClickListener {
    
    /**
     * Read once in onCreate and checked in both initView and goShopInfo. It must be non-null, and
     * a value outside "2" to "5" leaves the default layout and makes save do nothing.
     */
    private String layout_type;
    private Context mContext;
    private EditText mEt_username;
    private ImageView mIv_del;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_qq_wx_phone);
        compat(this, 0xFF241F1F);
        mContext = this;
        layout_type = getIntent().getStringExtra("layout_type");
        initView();
    }
    
    private void initView() {
        TextView Tv_title = findViewById(R.id.title_tv);
        TextView Tv_cancel = findViewById(R.id.title_tv_l);
        Tv_cancel.setVisibility(View.VISIBLE);
        TextdrawUtils.setDr(this, Tv_cancel);
        Tv_cancel.setOnClickListener(this);
        TextView Tv_save = findViewById(R.id.title_tv_r);
        Tv_save.setVisibility(View.VISIBLE);
        Tv_save.setOnClickListener(this);
        mEt_username = findViewById(R.id.et_aiqwp_edit);
        mIv_del = findViewById(R.id.et_aiqwp_del);
        mIv_del.setOnClickListener(this);
        if (layout_type.equals("2")) {
            Tv_title.setText("新增电话");
            mEt_username.setHint("请输入固话号");
            // Landline input accepts only digits and '-', up to 13 characters, so an area code
            // with a dash fits.
            mEt_username.setKeyListener(DigitsKeyListener.getInstance("0123456789-"));
            mEt_username.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
            
        }else if (layout_type.equals("3")) {
            Tv_title.setText("新增手机");
            mEt_username.setHint("请输入手机号");
            // Mobile input uses the phone keyboard and is capped at 11 characters.
            mEt_username.setInputType(InputType.TYPE_CLASS_PHONE);
            mEt_username.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        }else if (layout_type.equals("4")) {
            Tv_title.setText("新增QQ");
            mEt_username.setHint("请输入QQ号");
            // QQ input allows digits only, up to 11 characters.
            mEt_username.setInputType(InputType.TYPE_CLASS_NUMBER);
            mEt_username.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
            
        }else if(layout_type.equals("5")) {
            // WeChat ids get no input type or length filter, so any text the default layout allows
            // is accepted.
            mEt_username.setHint("请输入微信号");
            Tv_title.setText("新增微信");
        }
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_aiqwp_del:
                mEt_username.setText("");
                break;
            case R.id.title_tv_l:
                finish();
                break;
            case R.id.title_tv_r:
                goShopInfo();
                break;
            default:
                break;
        }
    }
    
    /**
     * These branches mirror initView's; the two chains must stay in step when a type is added.
     */
    private void goShopInfo() {
        if (layout_type.equals("2")) {
            AddTelePhone();
        }else if (layout_type.equals("3")) {
            AddPhone();
        }else if (layout_type.equals("4")) {
            Addqq();
        }else if (layout_type.equals("5")) {
            Addwx();
        }
    }
    
    private void AddTelePhone() {//新增固话
        String telephone = mEt_username.getText().toString();
        if (TextUtils.isEmpty(telephone)) {
            ToastUtil.showShort(mContext, "请输入固话号");
            return;
        }
        // Reuses the intent that started this activity as the result, so the caller's own extras,
        // including layout_type, come back alongside telephone.
        Intent intent = getIntent();
        intent.putExtra("telephone",telephone);
        setResult(RESULT_OK, intent);
        finish();
    }
    
    private void AddPhone() {//新增手机
        String phone = mEt_username.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showShort(mContext, "请输入手机号");
            return;
        }
        Intent intent = getIntent();
        // Returned under "phone", matching layout_type "3".
        intent.putExtra("phone",phone);
        setResult(RESULT_OK, intent);
        finish();
    }
    private void Addqq() {//新增qq
        String qq = mEt_username.getText().toString();
        if (TextUtils.isEmpty(qq)) {
            ToastUtil.showShort(mContext, "请输入QQ号");
            return;
        }
        Intent intent = getIntent();
        // Returned under "qq", matching layout_type "4".
        intent.putExtra("qq",qq);
        setResult(RESULT_OK, intent);
        finish();
    }
    private void Addwx() {//新增微信
        String wx = mEt_username.getText().toString();
        if (TextUtils.isEmpty(wx)) {
            ToastUtil.showShort(mContext, "请输入微信号");
            return;
        }
        Intent intent = getIntent();
        // Returned under "wx", matching layout_type "5".
        intent.putExtra("wx",wx);
        setResult(RESULT_OK, intent);
        finish();
    }
    
}

/*
 * Shows a store's avatar: the image URL comes from the launching intent's "shop_image" extra and
 * is loaded by Glide with a logo placeholder, and the title bar's back icon closes the screen.
 */
package com.zk.carparts.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zk.carparts.R;

public class ShopHeadIconActivity extends BaseActivity implements View.OnClickListener {

    private Context mContext;
    private ImageView mIv_icon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_head_icon);
        compat(this,0xFF241F1F);
        mContext = this;
        initView();
    }

    private void initView() {
        TextView title = findViewById(R.id.title_tv);
        title.setText("店铺头像");

        ImageView ivBack = findViewById(R.id.title_iv_l);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(this);

        mIv_icon = findViewById(R.id.iv_shop_icon);
        // The image is loaded once here and is not refreshed when the activity resumes.
        Glide.with(mContext)
                .load(getIntent().getStringExtra("shop_image"))
                .placeholder(R.mipmap.logo_fang)
                .into(mIv_icon);
    }

    @Override
    public void onClick(View v) {
        // Only the back icon is registered with this listener, so the switch has a single case.
        switch (v.getId()){
            case R.id.title_iv_l:
                finish();
                break;
        }
    }
}

/*
 * Shows a three-page swipe guide on first launch and then sends the user on to registration or
 * login. A stored "isOne" preference records whether the guide has already been passed. onCreate
 * reads that flag and either forwards straight to LoginActivity or builds a ViewPager over three
 * inflated layouts. Page changes in that pager drive the dot indicators through
 * MyOnPageChangeListener. The register button, the login button and startbutt each write "1" to
 * the flag before leaving, so the next launch skips the pages.
 */
package com.zk.carparts.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.zk.carparts.R;
import com.zk.carparts.view.PreferenceUtils;

import java.util.ArrayList;

public class NavigationPageActivity extends BaseActivity{
    private ViewPager mViewPager;//用来放置界面切换
    private ImageView mPage0,mPage1,mPage2;//存放显示圆点逻辑图标
    /**
     * Copy of the stored preference; "1" means the guide was already passed, and any other value,
     * including the default "0", shows the pages.
     */
    private String isOne;
    private Button butt_amp_rigest;
    private Button butt_amp_login;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation_page);
        //设置颜色
        compat(this, 0xFF241F1F);

        // The default "0" is returned while the key has never been written, so a fresh install
        // always takes the guide branch.
        isOne= PreferenceUtils.getPrefString(this,"isOne","0");
        //加载第一次安装
        if("1".equals(isOne)){
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            this.startActivity(intent);
            // Finishing removes this screen from the back stack, so pressing Back in LoginActivity
            // does not return to the guide.
            this.finish();
        }else{

            mViewPager = findViewById(R.id.whatsnew_viewpager);
            mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
            mPage0 = findViewById(R.id.page0);
            mPage1 = findViewById(R.id.page1);
            mPage2 = findViewById(R.id.page2);
            LayoutInflater mLi = LayoutInflater.from(this);
            View view1 = mLi.inflate(R.layout.qidongye1, null);
            View view2 = mLi.inflate(R.layout.qidongye2, null);
            View view3 = mLi.inflate(R.layout.qidongye3, null);
            // Declared final so the anonymous adapter can read it; it is the adapter's only page
            // source, and its index order is both the swipe order and the dot index used in
            // onPageSelected.
            final ArrayList<View> views = new ArrayList<View>();
            views.add(view1);
            views.add(view2);
            views.add(view3);
            PagerAdapter mPagerAdapter = new PagerAdapter() {
                @Override
                public boolean isViewFromObject(View arg0, Object arg1) {
                    // instantiateItem returns the page View itself as the key object, so identity
                    // comparison is enough to match a page to its key.
                    return arg0 == arg1;
                }

                @Override
                public int getCount() {
                    return views.size();
                }

                @Override
                public void destroyItem(View container, int position, Object object) {
                    ((ViewPager) container).removeView(views.get(position));
                }

                public Object instantiateItem(View container, int position) {
                    ((ViewPager) container).addView(views.get(position));
                    return views.get(position);
                }
            };
            mViewPager.setAdapter(mPagerAdapter);
        }
        butt_amp_rigest= findViewById(R.id.butt_amp_rigest);
        butt_amp_rigest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is written before navigating, so leaving by this button also marks the
                // guide as seen for later launches.
                PreferenceUtils.setPrefString(NavigationPageActivity.this,"isOne","1");
                Intent intent=new Intent(NavigationPageActivity.this, RegisterActivity.class);
                startActivity(intent);
                finish();
            }
        });
        butt_amp_login= findViewById(R.id.butt_amp_login);
        butt_amp_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PreferenceUtils.setPrefString(NavigationPageActivity.this,"isOne","1");
                Intent intent=new Intent(NavigationPageActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }
    /**
     * 按钮点击事件，整个项目入口
     */
    public void startbutt(View v){
        // Same effect as the two buttons: mark the guide as seen, open LoginActivity and finish
        // this screen.
        PreferenceUtils.setPrefString(this,"isOne","1");
        Intent intent = new Intent();
        intent.setClass(this, LoginActivity.class);
        this.startActivity(intent);
        this.finish();
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            // The position maps to the dots mPage0..mPage2; the selected one becomes dian_blue and
            // its neighbours become dian_gray. For example, swiping from page 1 to page 2 turns
            // mPage2 blue and mPage1 gray.
            switch (position) {
                case 0:
                        mPage0.setImageDrawable(getResources().getDrawable(R.mipmap.dian_blue));
                        mPage1.setImageDrawable(getResources().getDrawable(R.mipmap.dian_gray));
                    break;
                case 1:
                        mPage1.setImageDrawable(getResources().getDrawable(R.mipmap.dian_blue));
                        mPage0.setImageDrawable(getResources().getDrawable(R.mipmap.dian_gray));
                        mPage2.setImageDrawable(getResources().getDrawable(R.mipmap.dian_gray));
                    break;
                case 2:
                        mPage2.setImageDrawable(getResources().getDrawable(R.mipmap.dian_blue));
                        mPage1.setImageDrawable(getResources().getDrawable(R.mipmap.dian_gray));
                    break;
            }
        }

        /**
         * The remaining interface callbacks are left empty because the dots react only to the
         * final page selection.
         */
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

    }
}

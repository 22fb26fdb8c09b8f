/*
 * Builds the main screen: a pager of four fragments switched by a row of radio-button tabs. The
 * third page depends on the stored user type: FootprintFragment when it equals "1", otherwise
 * CollectionBrowsingFragment. Checking a tab moves the pager straight to the page at that button's
 * position, with no animation.
 */
package com.zk.carparts;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.widget.RadioGroup;

import com.zk.carparts.activity.BaseActivity;
import com.zk.carparts.fragment.CollectionBrowsingFragment;
import com.zk.carparts.fragment.FootprintFragment;
import com.zk.carparts.fragment.HomeFragment;
import com.zk.carparts.fragment.MessageFragment;
import com.zk.carparts.fragment.MineFragment;
import com.zk.carparts.utils.SharedfUtils;
import com.zk.carparts.view.NoScrollViewPager;

/**
 * 主页面：首页、动态、历史（供货商为足迹）、我的
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // compat only tints the status bar on Lollipop and newer; older devices keep the default
        // colour.
        compat(this, 0xFF241F1F);
        ((MyApplication) getApplication()).addActivity(this);
        // The fragments are created once here, and the adapter hands back these same instances by
        // index.
        final Fragment[] fragments = {new HomeFragment(), new MessageFragment(),
                "1".equals(SharedfUtils.isGetUserType(this)) ? new FootprintFragment() : new CollectionBrowsingFragment(),
                new MineFragment()};
        final NoScrollViewPager pager = findViewById(R.id.main_vp);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.length;
            }

            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }
        });
        RadioGroup tabs = findViewById(R.id.main_rg);
        tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The page index is the checked button's child position in the RadioGroup, so the
                // tab order in the layout must match the fragments array. For example, the second
                // button selects MessageFragment. Passing false jumps to the page without a smooth
                // scroll.
                pager.setCurrentItem(group.indexOfChild(group.findViewById(checkedId)), false);
            }
        });
    }
}

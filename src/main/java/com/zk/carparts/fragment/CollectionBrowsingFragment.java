/*
 * Hosts the browse and collection lists as two pages of a NoScrollViewPager, switched by clicking
 * two tab areas that recolour their label and underline. initData fills mFragments before initView
 * builds the pager adapter, because MyAdapter serves its count and pages from that list. The
 * chosen tab is saved under the "pageId" preference, "1" for browse and "2" for collection. When
 * the view is created, only "1" opens the browse page; any other value, including the default "0",
 * opens the collection page.
 */
package com.zk.carparts.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zk.carparts.R;
import com.zk.carparts.view.NoScrollViewPager;
import com.zk.carparts.view.PreferenceUtils;

import java.util.ArrayList;

/**
 * 收藏和浏览页面
 */

public class CollectionBrowsingFragment extends BaseFragment implements View.OnClickListener {
    private View view;
    private TextView mTv_brow, mTv_collect, mTv_brow_line, mTv_collect_line;
    private NoScrollViewPager mVp_coll_brow;

    /**
     * Read by MyAdapter. Index 0 is BrowsFragment and index 1 is CollectFragment, matching the
     * setCurrentItem values used by the tabs.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    TextView mTv_title;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_collect_brows, container, false);
        // Must run before initView, since setting the adapter reads the page count from
        // mFragments.
        initData();
        initView();
        return view;
    }

    private void initView() {
        mTv_title = view.findViewById(R.id.title_tv);
        mTv_title.setText("历史记录");
        view.findViewById(R.id.layout_line_brow).setOnClickListener(this);
        view.findViewById(R.id.layout_line_collect).setOnClickListener(this);
        mTv_brow = view.findViewById(R.id.layout_tv_brow);
        mTv_collect = view.findViewById(R.id.layout_tv_collect);
        mTv_brow_line = view.findViewById(R.id.layout_tv_brow_line);
        mTv_collect_line = view.findViewById(R.id.layout_tv_collect_line);
        mVp_coll_brow = view.findViewById(R.id.frag_collbrow_vp);
        // Uses the child fragment manager, so the page fragments belong to this fragment.
        MyAdapter adapter = new MyAdapter(getChildFragmentManager());
        mVp_coll_brow.setAdapter(adapter);
        // A stored "1" restores the browse tab. A stored "2" or the default "0" falls to the
        // collection tab.
        if (PreferenceUtils.getPrefString(getActivity(), "pageId", "0").equals("1")) {
            mTv_brow.setTextColor(getResources().getColor(R.color.color_login_btn));
            mTv_collect.setTextColor(getResources().getColor(R.color.color_home_shop_text));
            mTv_brow_line.setBackgroundResource(R.color.color_login_btn);
            mTv_collect_line.setBackgroundResource(R.color.color_background);
            mVp_coll_brow.setCurrentItem(0);
        } else {
            mTv_collect.setTextColor(getResources().getColor(R.color.color_login_btn));
            mTv_brow.setTextColor(getResources().getColor(R.color.color_home_shop_text));
            mTv_collect_line.setBackgroundResource(R.color.color_login_btn);
            mTv_brow_line.setBackgroundResource(R.color.color_background);
            mVp_coll_brow.setCurrentItem(1);
        }
    }

    /**
     * Each branch sets the selected label and underline to the highlight colour, greys the other
     * tab, moves the pager, and saves the choice.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_line_brow:
                mTv_brow.setTextColor(getResources().getColor(R.color.color_login_btn));
                mTv_collect.setTextColor(getResources().getColor(R.color.color_home_shop_text));
                mTv_brow_line.setBackgroundResource(R.color.color_login_btn);
                mTv_collect_line.setBackgroundResource(R.color.color_background);
                mVp_coll_brow.setCurrentItem(0);
                // Saving "1" here makes the next creation of this view reopen the browse page.
                PreferenceUtils.setPrefString(getActivity(), "pageId", "1");
                break;
            case R.id.layout_line_collect:
                mTv_collect.setTextColor(getResources().getColor(R.color.color_login_btn));
                mTv_brow.setTextColor(getResources().getColor(R.color.color_home_shop_text));
                mTv_collect_line.setBackgroundResource(R.color.color_login_btn);
                mTv_brow_line.setBackgroundResource(R.color.color_background);
                mVp_coll_brow.setCurrentItem(1);
                // Saving "2" here makes the collection page open next time; it would open even
                // without this, since any value other than "1" does.
                PreferenceUtils.setPrefString(getActivity(), "pageId", "2");
                break;
        }
    }

    private void initData() {
        // Clearing first keeps exactly two entries if the view is built again for the same
        // fragment instance.
        mFragments.clear();
        mFragments.add(new BrowsFragment());
        mFragments.add(new CollectFragment());
    }

    /**
     * Serves the prebuilt fragment instances in mFragments by position instead of creating new
     * ones.
     */
    private class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

    }

}

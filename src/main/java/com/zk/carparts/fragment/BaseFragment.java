/*
 * The support pager calls setUserVisibleHint as pages change, which drives the hook here.
 * setlazyLoad runs every time the fragment becomes visible, not once. Subclasses that load data
 * must therefore guard against repeats, and the call may come before their views exist.
 */
package com.zk.carparts.fragment;

import android.support.v4.app.Fragment;

/**
 * 懒加载的基类：页面可见时调用 setlazyLoad()
 */
public class BaseFragment extends Fragment {
    /**
     * Mirrors the last visibility hint received, for subclasses to read.
     */
    protected boolean isVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        if (isVisibleToUser) {
            setlazyLoad();
        }
    }

    protected void setlazyLoad() {
    }
}

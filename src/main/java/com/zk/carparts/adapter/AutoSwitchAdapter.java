/*
 * Maps a pager's virtual position range onto a finite data set for a rotating banner. getCount
 * reports Integer.MAX_VALUE when infiniteLoop is true and data exists, and instantiateItem reduces
 * each position modulo getDataSize. Views removed in destroyItem go into a deque that
 * instantiateItem drains before building a new ImageView. Subclasses supply the data size, bind
 * each page in onLoadPage and handle taps in onPageClicked, both receiving the reduced index.
 */
package com.zk.carparts.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayDeque;

/**
 * Description:自动轮播使用的adapter
 */
public abstract class AutoSwitchAdapter extends PagerAdapter {

    /**
     * 论播下一个view的时候，不是每次都去重新new一个出来，而是使用之前的不显示的view
     */
    private ArrayDeque<View> mReusableItemView = new ArrayDeque<>();

    public abstract void onPageClicked(int realPosition, View view);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // With 3 items, position 7 becomes 1; a zero size cannot reach this division because
        // getCount then returns 0.
        final int realPosition = position % getDataSize();
        View imageView = mReusableItemView.poll();
        if (imageView == null) {
            imageView = getEmptyItemView(container);
        }
        // The listener is replaced on every bind so a reused view reports its current index, not
        // an old one.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPageClicked(realPosition, v);
            }
        });
        onLoadPage(realPosition, imageView);
        container.addView(imageView);
        return imageView;
    }

    /**
     * 创建新的view
     */
    public View getEmptyItemView(ViewGroup container) {
        ImageView imageView = new ImageView(container.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    /**
     * 加载页面数据
     * 子类应重写
     */
    public abstract void onLoadPage(int position, View itemView);

    // 数据的总大小
    public abstract int getDataSize();

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object instanceof View) {
            View imageview = (View) object;
            container.removeView(imageview);
            mReusableItemView.add(imageview);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        // With 4 items and looping on, the count is Integer.MAX_VALUE; with 0 items it is 0 either
        // way.
        return getDataSize() == 0 ? 0 : (infiniteLoop() ? Integer.MAX_VALUE : getDataSize());
    }

    public boolean infiniteLoop() {
        return true; // 是否无限循环
    }
}

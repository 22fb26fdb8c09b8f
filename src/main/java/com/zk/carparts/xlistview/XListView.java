/*
 * Adds pull-to-refresh and load-more to a ListView. onTouchEvent resizes the header content as the
 * user pulls down and calls onRefresh when the header is released past mThreshold. Pulling up at
 * the last row by more than the same distance, or tapping the footer hint, calls onLoadMore
 * through startLoadMore. mRefreshing and mLoading block repeat callbacks until the owner calls
 * stopRefresh or stopLoadMore.
 */
package com.zk.carparts.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zk.carparts.R;
import com.zk.carparts.utils.DensityUtil;

/**
 * 下拉刷新、上拉（或点击底部）加载更多的ListView；头部占第0个位置
 */
public class XListView extends ListView {
    private IXListViewListener mListener;
    private View mHeaderContent;
    private TextView mHeaderHint;
    private TextView mHeaderTime;
    private TextView mFooterHint;
    private boolean mPullLoad;
    private boolean mRefreshing;
    private boolean mLoading;
    private int mThreshold;//拉过此距离触发
    /**
     * The value -1 marks that no gesture position is being tracked yet.
     */
    private float mLastY = -1;
    private float mPullUp;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mThreshold = DensityUtil.dip2px(context, 60);
        LayoutInflater inflater = LayoutInflater.from(context);
        View header = inflater.inflate(R.layout.xlistview_header, this, false);
        mHeaderContent = header.findViewById(R.id.xlistview_header_content);
        mHeaderHint = header.findViewById(R.id.xlistview_header_hint);
        mHeaderTime = header.findViewById(R.id.xlistview_header_time);
        // Passing false keeps the header unselectable, but it still occupies position 0, so
        // adapter positions are shifted by one.
        addHeaderView(header, null, false);
        View footer = inflater.inflate(R.layout.xlistview_footer, this, false);
        mFooterHint = footer.findViewById(R.id.xlistview_footer_hint);
        mFooterHint.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        addFooterView(footer, null, false);
        // Load-more starts disabled, with the footer hint hidden.
        setPullLoadEnable(false);
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    public void setPullLoadEnable(boolean enable) {
        mPullLoad = enable;
        mFooterHint.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setRefreshTime(String time) {
        mHeaderTime.setText("最近更新：" + time);
    }

    public void stopRefresh() {
        mRefreshing = false;
        mHeaderHint.setText("下拉刷新");
        // Collapses the header fully once refreshing ends.
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        mLoading = false;
        mFooterHint.setText("查看更多");
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Covers gestures whose down event never reached this method.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                mPullUp = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                int current = mHeaderContent.getLayoutParams().height;
                // The header grows by half the finger travel; for example, a 40px drag adds 20px.
                int height = current + (int) (deltaY / 2);
                // Opens the header only when the list is at the top and not refreshing; the
                // current > 0 test also lets an upward drag shrink a header that is already open.
                if (!mRefreshing && getFirstVisiblePosition() == 0 && (deltaY > 0 || current > 0)) {
                    setHeaderHeight(height);
                    mHeaderHint.setText(height > mThreshold ? "松开刷新数据" : "下拉刷新");
                    // Keeps the list at the top so the growing header stays in view.
                    setSelection(0);
                } else if (deltaY < 0 && getLastVisiblePosition() == getCount() - 1) {
                    // deltaY is negative here, so subtracting it adds the upward travel as a
                    // positive distance.
                    mPullUp -= deltaY;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastY = -1;
                // The threshold is 60dp, or 120px at density 2; because the header grows at half
                // speed, the finger must travel more than 240px to trigger a refresh.
                if (!mRefreshing && mHeaderContent.getLayoutParams().height > mThreshold && mListener != null) {
                    mRefreshing = true;
                    mHeaderHint.setText("正在刷新...");
                    mListener.onRefresh();
                }
                // While refreshing, the header stays open at the threshold height until
                // stopRefresh is called.
                setHeaderHeight(mRefreshing ? mThreshold : 0);
                if (mPullUp > mThreshold) {
                    startLoadMore();
                }
                mPullUp = 0;
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = mHeaderContent.getLayoutParams();
        // Clamping at 0 keeps the height from turning into the negative MATCH_PARENT or
        // WRAP_CONTENT codes.
        lp.height = Math.max(height, 0);
        mHeaderContent.setLayoutParams(lp);
    }

    private void startLoadMore() {
        // Pull-up and footer tap share this guard: load-more must be enabled, not already loading,
        // and have a listener.
        if (mPullLoad && !mLoading && mListener != null) {
            mLoading = true;
            mFooterHint.setText("正在加载...");
            mListener.onLoadMore();
        }
    }

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}

/*
 * Lays adapter items out in a single row that scrolls horizontally by touch. An adapter change
 * sets mDataChanged and requests a layout. The next onMeasure rebuilds every child from the
 * adapter without reusing views and measures each at its natural width. onLayout then places the
 * children left to right and derives mMaxScroll, which bounds both setSelection and drag
 * scrolling.
 */
package com.zk.carparts.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * 横向排列适配器条目的列表，内容超宽时可左右滑动
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter mAdapter;
    private boolean mDataChanged;
    private int mMaxScroll;
    private float mLastX;

    /**
     * Change and invalidation both take the same rebuild path.
     */
    private DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            mDataChanged = true;
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mObserver);
        }
        scrollTo(0, 0);
        // Forces a rebuild even when the new adapter is null, which empties the row.
        mObserver.onChanged();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
        // Treats position as a child index; this is valid because each adapter item becomes one
        // child, in order.
        View child = getChildAt(position);
        if (child != null) {
            scrollTo(Math.min(child.getLeft(), mMaxScroll), 0);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mDataChanged) {
            mDataChanged = false;
            // Rebuilding inside measure without recycling means every data change creates all item
            // views again.
            removeAllViewsInLayout();
            for (int i = 0; mAdapter != null && i < mAdapter.getCount(); i++) {
                View child = mAdapter.getView(i, null, this);
                ViewGroup.LayoutParams lp = child.getLayoutParams();
                addViewInLayout(child, -1, lp != null ? lp : generateDefaultLayoutParams(), true);
            }
        }
        int padding = getPaddingTop() + getPaddingBottom();
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // UNSPECIFIED width lets each child take its natural width, while its height follows
            // the parent's spec minus vertical padding.
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    getChildMeasureSpec(heightMeasureSpec, padding, child.getLayoutParams().height));
            height = Math.max(height, child.getMeasuredHeight());
        }
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height + padding, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(),
                    getPaddingTop() + child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
        // Content width beyond the visible width: for example, children 100, 150 and 200 wide with
        // 10px padding on each side in a 300px view give 10 + 450 + 10 - 300 = 170.
        mMaxScroll = Math.max(0, left + getPaddingRight() - (r - l));
        // Pulls back an existing scroll offset when the content has shrunk.
        scrollTo(Math.min(getScrollX(), mMaxScroll), 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // Dragging the finger left from x 200 to x 150 adds 50 to the scroll offset.
            int x = getScrollX() + (int) (mLastX - ev.getX());
            scrollTo(Math.max(0, Math.min(x, mMaxScroll)), 0);
        }
        // Updated on every event, including down, so the first move is measured from the
        // touch-down point.
        mLastX = ev.getX();
        // Claiming the gesture whenever the row can scroll keeps later move events coming to this
        // view.
        return mMaxScroll > 0 || super.onTouchEvent(ev);
    }
}

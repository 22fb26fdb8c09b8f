/*
 * Lets a ListView inside a scrolling parent grow to its full content height by measuring it with a
 * near-unbounded AT_MOST height, so every row is laid out.
 */
package com.zk.carparts.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 嵌在ScrollView中的ListView，显示全部条目
 */
public class NoRollListView extends ListView {

    public NoRollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shifting by 2 keeps the size within the 30 bits that MeasureSpec leaves below its two
        // mode bits.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                        MeasureSpec.AT_MOST));
    }
}

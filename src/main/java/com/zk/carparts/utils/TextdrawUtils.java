/*
 * Builds a left-pointing triangle 12dp square, fills it with the TextView's current text color and
 * sets it as the left compound drawable.
 */
package com.zk.carparts.utils;

import android.content.Context;
import android.graphics.Path;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.widget.TextView;

public class TextdrawUtils {
    /**
     * 给标题栏左侧文字加上返回箭头（文字颜色的三角形）
     */
    public static void setDr(Context context, TextView textView) {
        int size = DensityUtil.dip2px(context, 12);
        Path path = new Path();
        // The triangle's base runs down the right edge and its tip sits at mid-height of the left
        // edge; at density 2 the shape is a 24px square.
        path.moveTo(size, 0);
        path.lineTo(0, size / 2f);
        path.lineTo(size, size);
        path.close();
        ShapeDrawable arrow = new ShapeDrawable(new PathShape(path, size, size));
        arrow.getPaint().setColor(textView.getCurrentTextColor());
        // setCompoundDrawables does not size the drawable, so bounds must be set here. The color
        // is captured once, so later text color changes do not recolor the arrow.
        arrow.setBounds(0, 0, size, size);
        textView.setCompoundDrawables(arrow, null, null, null);
        textView.setCompoundDrawablePadding(DensityUtil.dip2px(context, 4));
    }
}

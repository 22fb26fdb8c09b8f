/*
 * Builds and shows two popups and keeps the latest one's content view and window in fields, so
 * callers can find views inside it or close it. Each show call overwrites both fields, so getV,
 * getPop and delPop act on the most recent popup only. delPop dereferences popupWindow directly,
 * so it needs a prior show call.
 */
package com.zk.carparts.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.zk.carparts.R;

/**
 * ppw弹出窗口工具类
 */
public class PopupWindowUtils {
    /**
     * 弹出ppw的内容页面
     */
    private View contentView;
    /**
     * PopupWindow
     */
    private PopupWindow popupWindow;
    /**
     * layout
     */
    private int layout;


    /**
     * Full-screen translucent sheet anchored at the bottom of rootView's window; both the cancel
     * icon and the background image dismiss it.
     */
    public void showSend(Context context, View rootView) {
        contentView = LayoutInflater.from(context).inflate(R.layout.popup_dynamic, null);
        popupWindow = new PopupWindow(contentView);
        ImageView cancle = contentView.findViewById(R.id.popu_iv_cancle);
        ImageView bg = contentView.findViewById(R.id.popu_iv_bg);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // An alpha of 50 out of 255 gives a tint of about 20% opacity over the screen behind.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(50, 52, 53, 55)));
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);   //设置弹出窗的布局高度
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);    //设置弹出窗的布局宽度
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);

    }

    public void showComment(Context context, ImageView view) {
        contentView = LayoutInflater.from(context).inflate(R.layout.popup_zan_comment, null);
        final int width = contentView.getMeasuredWidth();
        final int height = contentView.getMeasuredHeight();
        contentView.measure(0, 0);
        // The screen-size dimensions passed here are replaced just below by a fixed 164x50, which
        // are raw pixels, not dp.
        popupWindow = new PopupWindow(contentView, context.getResources().getDisplayMetrics().widthPixels, context.getResources().getDisplayMetrics().heightPixels);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(50, 52, 53, 55)));
        popupWindow.setHeight(50);   //设置弹出窗的布局高度
        popupWindow.setWidth(164);    //设置弹出窗的布局宽度
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        int[] xy = new int[2];
        view.getLocationOnScreen(xy);
        // Places the window just left of the icon and centres it vertically on it. For example, an
        // icon at (500, 800) with height 40 and a 164x50 window gives x=500-164=336 and
        // y=800-(50-40)/2=795.
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, xy[0] - popupWindow.getWidth(), xy[1] - (popupWindow.getHeight() - view.getHeight()) / 2);
    }

    public View getV() {
        return contentView;
    }

    public PopupWindow getPop() {
        return popupWindow;
    }

    public void delPop() {
        popupWindow.dismiss();
    }
}

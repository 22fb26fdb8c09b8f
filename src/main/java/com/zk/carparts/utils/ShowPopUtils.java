/*
 * Builds four popups: a brand dropdown below an anchor, a full-screen service sheet and a
 * full-screen delete-event sheet at the bottom, and a small delete-comment bubble above an anchor.
 * Each show call overwrites contentView and popupWindow, so getV and getPop return the latest
 * popup, and callers use getV to find its buttons and attach their own actions. dismiss does
 * nothing if no popup has been shown or it is already closed.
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
import android.widget.TextView;

import com.zk.carparts.R;

/**
 * 弹出框的封装
 *
 */
public class ShowPopUtils {
    private View contentView;
    private PopupWindow popupWindow;

    public void showBrand(Context context, View view) {
        contentView = LayoutInflater.from(context).inflate(
                R.layout.popup_brand, null);
        popupWindow = new PopupWindow(contentView);
        View wu = contentView.findViewById(R.id.pop_city_wu);
        wu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // ColorDrawable(0) is fully transparent, so the window gets a background without tinting
        // the content.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));// 响应物理键
        // The height is 225 passed through DensityUtil.dip2px, and the width spans the parent.
        popupWindow.setHeight(DensityUtil.dip2px(context, 225));
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // showAsDropDown places the window directly below the anchor, aligned to its left edge.
        popupWindow.showAsDropDown(view);
    }

    public void showServiceList(Context context, View view) {
        contentView = LayoutInflater.from(context)
                .inflate(R.layout.popup_shop_service, null);
        popupWindow = new PopupWindow(contentView);
        View cancel = contentView.findViewById(R.id.tv_pss_cancel);
        View bg = contentView.findViewById(R.id.tv_pss_bg);
        // 设置按钮关闭弹框
        cancel.setOnClickListener(new View.OnClickListener() {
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
        // The same 20%-opacity tint as the bottom sheet in PopupWindowUtils.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(50, 52, 53, 55)));
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);   //设置弹出窗的布局高度
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);    //设置弹出窗的布局宽度
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

    }

    public void showDelEvent(Context context, View view) {
        contentView = LayoutInflater.from(context).inflate(R.layout.popup_del, null);
        ImageView ivBg = contentView.findViewById(R.id.pop_iv_bg);
        TextView tvCancle = contentView.findViewById(R.id.pop_tv_cancle);
        // This constructor already sets both dimensions to MATCH_PARENT and makes the window
        // focusable, so setFocusable below repeats that setting.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        ivBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(50, 52, 53, 55)));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

    }

    public void showDel(Context context, View view) {
        contentView = LayoutInflater.from(context).inflate(R.layout.popup_del_comment, null);
        // A fixed 200x120 in raw pixels, focusable from construction.
        popupWindow = new PopupWindow(contentView, 200, 120, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // 获取需要在其上方显示的控件的位置信息
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // 在控件上方显示
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY,
                (location[0] ), (location[1] - popupWindow.getHeight()));

    }

    public View getV() {
        return contentView;
    }

    public PopupWindow getPop() {
        return popupWindow;
    }

    /**
     * 取消弹窗
     */
    public void dismiss() {
        // The isShowing check avoids dismissing an already closed window, and the null check
        // covers calls made before any show.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}

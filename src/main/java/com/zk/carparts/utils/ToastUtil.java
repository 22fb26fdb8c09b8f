/*
 * Shows short, centred toasts with a custom layout. One Toast and TextView are reused across
 * calls, so a new message replaces the text of the existing toast instead of queuing another.
 */
package com.zk.carparts.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zk.carparts.R;

/**
 * ToastUtil
 *
 */
public final class ToastUtil {
    private static TextView tvView;
    private static Toast toast;

    /**
     * cannot be instantiated
     **/
    private ToastUtil() {
        // Throwing here stops instantiation even through reflection, not only through ordinary
        // calls.
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static final void showShort(Context context, CharSequence text) {
        // The Toast is built once with the first caller's context and is held statically for every
        // later call.
        if (toast == null) {
            toast = new Toast(context);
            tvView = (TextView) View.inflate(context, R.layout.toast_layout, null);
            tvView.setText(text);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(tvView);
            toast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            tvView.setText(text);
        }
        toast.show();
    }
}

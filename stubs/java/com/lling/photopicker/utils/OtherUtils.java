// Stands in for the photopicker library's OtherUtils: photo files and screen sizes.
package com.lling.photopicker.utils;

import android.content.Context;

import java.io.File;

public class OtherUtils {

    /** A new file named <epoch millis>.jpg in the app's own storage. */
    public static File createFile(Context context) {
        return new File(context.getFilesDir(), System.currentTimeMillis() + ".jpg");
    }

    public static int getWidthInPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dip2px(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}

/*
 * ImageView subclass with only the Context constructor, so it can be created in code but not
 * inflated from XML.
 */
package com.zk.carparts.photoview;

import android.content.Context;
import android.widget.ImageView;

/**
 * 大图浏览页的图片（居中完整显示，不需缩放）
 */
public class PhotoView extends ImageView {

    public PhotoView(Context context) {
        super(context);
    }
}

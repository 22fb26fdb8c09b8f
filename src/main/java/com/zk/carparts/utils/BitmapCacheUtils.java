/*
 * Shrinks bitmaps and saves them to shared storage. Both decode methods first read only the image
 * bounds, pick a power-of-two sample size from them, and then decode for real. The file-path
 * variant also re-encodes the result as JPEG at falling quality until it fits within about 200 KB.
 * Saving writes a JPEG into a folder on external storage, registers it with the media store, and
 * then broadcasts a scan request so the gallery picks it up.
 */
package com.zk.carparts.utils;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapCacheUtils {
    /**
     * 压缩方法：缩放
     */
    public static Bitmap decodeSampledBitmapFromResouce(Resources res,
                                                        int resId, int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, the decode only fills outWidth and outHeight and allocates
        // no pixels, so the sample size can be chosen before any memory is spent.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);

        options.inSampleSize = calculateSampleSize(options, reqWidth, reqHeight);

        // This must be switched back, otherwise the second decode would again return no bitmap.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    /**
     * 压缩方法：缩放结合质量压缩
     */
    public static Bitmap decodeSampledBitmapFromResouce(String path,
                                                        int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        options.inSampleSize = calculateSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // Only this overload gets the quality pass; the resource overload returns the sampled
        // bitmap exactly as decoded.
        return compressImage(bitmap);
    }


    /**
     * 计算采样率，最小为2，按2的倍数增大
     */
    private static int calculateSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        // The rate starts at 2, so even an image already smaller than the request is decoded at
        // half size. For example, 4000x3000 with a request of 800x600 gives halves of 2000x1500;
        // 1500/2=750>=600 and 2000/2=1000>=800 raise the rate to 4; 1500/4=375<600 stops the loop,
        // so 4 is returned and the image decodes at 1000x750.
        int inSampleSize = 2;
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * 压缩方法：质量压缩
     */
    private static Bitmap compressImage(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        image.compress(Bitmap.CompressFormat.JPEG, options, baos);
        // Quality drops by 10 from 100 on each pass. Size is compared in whole KB by integer
        // division, so anything under 201*1024 bytes ends the loop.
        while (baos.toByteArray().length / 1024 > 200) { //循环判断压缩后图片是否大于200KB
            baos.reset();//重置baos即清空
            options -= 10;
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        // Decoding the accepted JPEG bytes yields a bitmap that carries the compression loss; its
        // in-memory size still follows width and height, not the byte count.
        return BitmapFactory.decodeStream(isBm, null, null);
    }

    public static void saveImageToGallery(Context context, Bitmap bmp) {
        // 首先保存图片
        File appDir = new File(Environment.getExternalStorageDirectory(), "cgj");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // The current time in milliseconds names the file, giving each save a new name unless two
        // saves fall in the same millisecond.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // Written at full quality, unlike compressImage; a failed write is only logged, and
            // the steps below still run.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // 其次把文件插入到系统图库
        try {
            // insertImage creates a media store entry from the file path, using fileName as its
            // title; a failure here is also only logged.
            MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    file.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // 最后通知图库更新
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(file.getPath()))));
    }
}

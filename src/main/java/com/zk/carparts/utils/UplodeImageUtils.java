/*
 * Uploads between one and nine photos as one multipart POST signed with an MD5 of a fixed prefix
 * plus the stored user id, then reacts to the reply through a shared progress dialog and context.
 * getUserSign builds the sign and form fields and picks a request shape by photo count. Each
 * request is answered by a fresh getUserSignCallBack. That callback dismisses the dialog in every
 * outcome and, on code 200, finishes the host screen. So the context passed in must be an
 * Activity, and the dialog should already be showing before the upload starts.
 */
package com.zk.carparts.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zk.carparts.bean.BaseBean;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 图片上传的工具类
 */
public class UplodeImageUtils {
    /**
     * Used for the user id, the toasts and finishing the screen on success; the cast in onResponse
     * means it has to be an Activity.
     */
    private Context mContext;
    /**
     * This class never shows the dialog; the caller shows it before uploading and the callback
     * only dismisses it.
     */
    private ProgressDialog progressDialog;

    public UplodeImageUtils(Context mContext, ProgressDialog progressDialog) {
        this.mContext = mContext;
        this.progressDialog = progressDialog;

    }

    /**
     * mPhotos gives the file name for each part and fileList the matching File, paired by index,
     * so fileList needs at least as many entries as mPhotos or get throws
     * IndexOutOfBoundsException.
     */
    public void getUserSign(final ArrayList<String> mPhotos, final ArrayList<File> fileList) {
        // The hashed text is the fixed prefix followed directly by the user id, with no separator,
        // and the hash is uppercased before it is put in the sign field.
        String result = "YOUR_APP_KEYAPP_IDYOUR_APP_IDuser_id" + SharedfUtils.isGetUserId(mContext);
        String sign = Md5Utils.getMD5(result).toUpperCase();
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("APP_ID", "YOUR_APP_ID");
        mapParams.put("sign", sign);
        // The same user id that went into the hash is also sent as its own plain field beside
        // APP_ID and sign.
        mapParams.put("user_id", SharedfUtils.isGetUserId(mContext));

        //多图片上传
        switch (mPhotos.size()) {
            // The photo at index k is sent under the part name image followed by k, except index
            // 0, which is plain image; three photos give image, image1 and image2. With zero
            // photos or more than nine, no case matches, so nothing is sent, no callback runs and
            // the dialog stays as the caller left it.
            case 1:
                // Every case posts to the same URL with the same three form fields; only the
                // number of file parts differs.
                OkHttpUtils.post()
                        .addFile("image", mPhotos.get(0), fileList.get(0))
                        .url("http://carparts.example/carparts/api/Store/addImage")
                        .params(mapParams)
                        .build()
                        .execute(new getUserSignCallBack() {
                        });
                break;

            case 2:
                OkHttpUtils.post()
                        .addFile("image", mPhotos.get(0), fileList.get(0))
                        .addFile("image1", mPhotos.get(1), fileList.get(1))
                        .url("http://carparts.example/carparts/api/Store/addImage")
                        .params(mapParams)
                        .build()
                        .execute(new getUserSignCallBack() {
                        });
                break;
            case 3:
                OkHttpUtils.post()
                        .addFile("image", mPhotos.get(0), fileList.get(0))
                        .addFile("image1", mPhotos.get(1), fileList.get(1))
                        .addFile("image2", mPhotos.get(2), fileList.get(2))
                        .url("http://carparts.example/carparts/api/Store/addImage")
                        .params(mapParams)
                        .build()
                        .execute(new getUserSignCallBack() {
                        });
                break;
            case 4:
                OkHttpUtils.post()
                        .addFile("image", mPhotos.get(0), fileList.get(0))
                        .addFile("image1", mPhotos.get(1), fileList.get(1))
                        .addFile("image2", mPhotos.get(2), fileList.get(2))
                        .addFile("image3", mPhotos.get(3), fileList.get(3))
                        .url("http://carparts.example/carparts/api/Store/addImage")
                        .params(mapParams)
                        .build()
                        .execute(new getUserSignCallBack() {
                        });
                break;
            case 5:
                OkHttpUtils.post()
                        .addFile("image", mPhotos.get(0), fileList.get(0))
                        .addFile("image1", mPhotos.get(1), fileList.get(1))
                        .addFile("image2", mPhotos.get(2), fileList.get(2))
                        .addFile("image3", mPhotos.get(3), fileList.get(3))
                        .addFile("image4", mPhotos.get(4), fileList.get(4))
                        .url("http://carparts.example/carparts/api/Store/addImage")
                        .params(mapParams)
                        .build()
                        .execute(new getUserSignCallBack() {
                        });
                break;
            case 6:
                OkHttpUtils.post()
                        .addFile("image", mPhotos.get(0), fileList.get(0))
                        .addFile("image1", mPhotos.get(1), fileList.get(1))
                        .addFile("image2", mPhotos.get(2), fileList.get(2))
                        .addFile("image3", mPhotos.get(3), fileList.get(3))
                        .addFile("image4", mPhotos.get(4), fileList.get(4))
                        .addFile("image5", mPhotos.get(5), fileList.get(5))
                        .url("http://carparts.example/carparts/api/Store/addImage")
                        .params(mapParams)
                        .build()
                        .execute(new getUserSignCallBack() {
                        });
                break;
            case 7:
                OkHttpUtils.post()
                        .addFile("image", mPhotos.get(0), fileList.get(0))
                        .addFile("image1", mPhotos.get(1), fileList.get(1))
                        .addFile("image2", mPhotos.get(2), fileList.get(2))
                        .addFile("image3", mPhotos.get(3), fileList.get(3))
                        .addFile("image4", mPhotos.get(4), fileList.get(4))
                        .addFile("image5", mPhotos.get(5), fileList.get(5))
                        .addFile("image6", mPhotos.get(6), fileList.get(6))
                        .url("http://carparts.example/carparts/api/Store/addImage")
                        .params(mapParams)
                        .build()
                        .execute(new getUserSignCallBack() {
                        });
                break;
            case 8:
                OkHttpUtils.post()
                        .addFile("image", mPhotos.get(0), fileList.get(0))
                        .addFile("image1", mPhotos.get(1), fileList.get(1))
                        .addFile("image2", mPhotos.get(2), fileList.get(2))
                        .addFile("image3", mPhotos.get(3), fileList.get(3))
                        .addFile("image4", mPhotos.get(4), fileList.get(4))
                        .addFile("image5", mPhotos.get(5), fileList.get(5))
                        .addFile("image6", mPhotos.get(6), fileList.get(6))
                        .addFile("image7", mPhotos.get(7), fileList.get(7))
                        .url("http://carparts.example/carparts/api/Store/addImage")
                        .params(mapParams)
                        .build()
                        .execute(new getUserSignCallBack() {
                        });
                break;
            case 9:
                OkHttpUtils.post()
                        .addFile("image", mPhotos.get(0), fileList.get(0))
                        .addFile("image1", mPhotos.get(1), fileList.get(1))
                        .addFile("image2", mPhotos.get(2), fileList.get(2))
                        .addFile("image3", mPhotos.get(3), fileList.get(3))
                        .addFile("image4", mPhotos.get(4), fileList.get(4))
                        .addFile("image5", mPhotos.get(5), fileList.get(5))
                        .addFile("image6", mPhotos.get(6), fileList.get(6))
                        .addFile("image7", mPhotos.get(7), fileList.get(7))
                        .addFile("image8", mPhotos.get(8), fileList.get(8))
                        .url("http://carparts.example/carparts/api/Store/addImage")
                        .params(mapParams)
                        .build()
                        .execute(new getUserSignCallBack() {
                        });
                break;

        }
    }

    /**
     * One response handler is used for every upload size; as an inner class it reads the outer
     * mContext and progressDialog directly.
     */
    private class getUserSignCallBack extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            // Network and HTTP failures end here: the dialog closes and a save-failed toast
            // appears, but the screen stays open.
            LLog.d(getClass(), "eee" + e);
            progressDialog.dismiss();
            ToastUtil.showShort(mContext, "保存失败");
        }

        @Override
        public void onResponse(String response, int id) {
            Log.d("--图片-->>", "onResponse: ..." + response);
            // The body is parsed as BaseBean, and only its code and msg are read below.
            BaseBean baseBean = new Gson().fromJson(response, BaseBean.class);
            // Only code 200 counts as success; any other code shows the server's msg text instead
            // of a fixed message.
            if (baseBean.getCode() == 200) {//请求成功
                progressDialog.dismiss();
                ToastUtil.showShort(mContext, "保存成功");
                // Finishing closes the screen that started the upload; an application context or
                // any other non-Activity context makes this cast throw ClassCastException.
                Activity activity = (Activity) mContext;
                activity.finish();
            } else {
                ToastUtil.showShort(mContext, baseBean.getMsg());

                // In this branch the dialog closes after the toast, and the activity remains open
                // so the user stays on the form.
                progressDialog.dismiss();
            }
        }
    }
}

/*
 * Checks the server for a newer release and shows the prompt that starts its download. setSuggess
 * sends a signed GET, parses the reply into an UpdateBean and reports one status number through
 * UpdateListener. A caller that receives status 2 or 4 passes the same bean to showDialog, which
 * hands the package URL to DownloadApk.downloadApk and then reports through DialogListener which
 * button was pressed.
 */
package com.zk.carparts.update;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zk.carparts.R;
import com.zk.carparts.utils.Md5Utils;

import okhttp3.Call;

public class UpdateVersionUtil {

    public interface UpdateListener {
        /**
         * -1检测失败，1已是最新版本，2有新版本（强制更新），3网络问题，4有新版本（可选更新）
         */
        void onUpdateReturned(int updateStatus, UpdateBean updateBean);
    }

    public interface DialogListener {
        /**
         * 1开始下载，2以后再说
         */
        void onCallback(int code);
    }

    /**
     * 检查新版本：服务端版本号与本应用versionCode比较
     */
    public static void setSuggess(final Context context, final UpdateListener listener) {
        // The signature is the uppercase MD5 of fixed strings, so it is identical on every
        // request.
        String sign = Md5Utils.getMD5("YOUR_APP_SECRET" + "APP_ID" + "YOUR_APP_ID").toUpperCase();
        OkHttpUtils.get()
                .url("http://api.example/carparts/api/Public/getEdition")
                .addParams("APP_ID", "YOUR_APP_ID")
                .addParams("sign", sign)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Any transport failure is reported as status 3 with no bean.
                        listener.onUpdateReturned(3, null);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        UpdateBean updateBean;
                        int versionCode;
                        try {
                            updateBean = new Gson().fromJson(response, UpdateBean.class);
                            // Parsing and reading the installed versionCode share one catch, so a
                            // malformed reply or a missing package info both yield -1 with no
                            // bean.
                            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
                        } catch (Exception e) {
                            listener.onUpdateReturned(-1, null);
                            return;
                        }
                        if (updateBean.getCode() != 200 || updateBean.getData() == null) {
                            listener.onUpdateReturned(-1, updateBean);
                        } else if (updateBean.getData().getVersion_code() <= versionCode) {
                            listener.onUpdateReturned(1, updateBean);
                        } else {
                            // is_force 1 maps to status 2 (forced); any other value maps to status
                            // 4 (optional).
                            listener.onUpdateReturned(updateBean.getData().getIs_force() == 1 ? 2 : 4, updateBean);
                        }
                    }
                });
    }

    /**
     * 新版本对话框：立即更新则下载apk；强制更新时不能取消
     */
    public static void showDialog(final Context context, UpdateBean updateBean, final DialogListener listener) {
        // Requires a bean whose data is non-null, which statuses 2 and 4 guarantee.
        final UpdateBean.DataBean data = updateBean.getData();
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("发现新版本 " + data.getVersion_name())
                .setMessage(data.getContent())
                .setCancelable(false)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DownloadApk.downloadApk(context, data.getUrl(), context.getString(R.string.app_name));
                        listener.onCallback(1);
                    }
                });
        // For a forced update no negative button is added, so "立即更新" is the only way out of the
        // dialog.
        if (data.getIs_force() != 1) {
            builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    listener.onCallback(2);
                }
            });
        }
        builder.show();
    }
}

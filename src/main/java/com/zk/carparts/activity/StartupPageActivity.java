/*
 * Startup screen that requests the app's runtime permissions through
 * StartupPageActivityPermissionsDispatcher, which calls back showPermissions, onPermissionsDenied
 * or onPermissionsNeverAskAgain here. Both showPermissions and onPermissionsDenied run the version
 * check in upDate. Depending on the status it gets, the check shows a toast, an update dialog, a
 * prompt dialog first, or goes straight on to goActivitys. goActivitys picks the next screen from
 * saved preferences and finishes this one.
 */
package com.zk.carparts.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;

import com.zk.carparts.MainActivity;
import com.zk.carparts.R;
import com.zk.carparts.fragment.PromptDialog;
import com.zk.carparts.update.DownloadApk;
import com.zk.carparts.update.UpdateBean;
import com.zk.carparts.update.UpdateVersionUtil;
import com.zk.carparts.utils.SharedfUtils;
import com.zk.carparts.utils.ToastUtil;
import com.zk.carparts.view.PreferenceUtils;

import permissions.dispatcher.PermissionRequest;

public class StartupPageActivity extends BaseActivity {
    private String isOne;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_startup);
        StartupPageActivityPermissionsDispatcher.showPermissionsWithPermissionCheck(this);

        // Registers the download receiver and removes the stored download file through
        // DownloadApk; both run in every onCreate, whatever the permission result.
        DownloadApk.registerBroadcast(this);
        DownloadApk.removeFile(this);
    }


    private void upDate() {
        UpdateVersionUtil.setSuggess(this,
                new UpdateVersionUtil.UpdateListener() {
                    @Override
                    public void onUpdateReturned(int updateStatus, UpdateBean updateBean) {
                        // Status -1 and 3 only show a toast and leave the user on this screen.
                        // Status 1 moves on at once, 2 shows the update dialog and moves on when
                        // it calls back with any code, and 4 asks through PromptDialog first.
                        switch (updateStatus) {
                            case -1:
                                ToastUtil.showShort(getApplicationContext(), "检测失败，请稍后重试！");
                                break;
                            case 1:
                                goActivitys();
                                break;
                            case 2:
                                UpdateVersionUtil.showDialog(StartupPageActivity.this, updateBean, new UpdateVersionUtil.DialogListener() {
                                    @Override
                                    public void onCallback(int code) {
                                        goActivitys();
                                    }
                                });
                                break;
                            case 3:
                                //网络问题
                                ToastUtil.showShort(getApplicationContext(), "链接超时，请检查网络设置!");
                                break;
                            case 4:
                                update(updateBean);
                                break;
                        }
                    }
                });

    }

    private void update(final UpdateBean updateBean) {

        PromptDialog promptDialog = new PromptDialog();
        Bundle bundle = new Bundle();
        // The prompt reads its "msg" argument from the bundle; the bundle has to be set before
        // show so the dialog can read it when it is created.
        bundle.putString("msg", "0");
        promptDialog.setArguments(bundle);
        promptDialog.show(getSupportFragmentManager(), "promptDialog");
        promptDialog.setOnCallback(new PromptDialog.OnCallback() {
            @Override
            public void onSuccess(int state) {
                // State 1 leads to the update dialog and then navigation; any other state skips
                // the update and navigates at once.
                if (state == 1) {
                    UpdateVersionUtil.showDialog(StartupPageActivity.this, updateBean, new UpdateVersionUtil.DialogListener() {
                        @Override
                        public void onCallback(int code) {
                            goActivitys();
                        }
                    });
                } else {
                    goActivitys();
                }
            }
        });
    }


    /**
     * The "isOne" preference defaults to "0", so unless it is stored as "1" the user goes to
     * NavigationPageActivity. With "1", a saved user state of "1" opens MainActivity and any other
     * value opens LoginActivity. Every branch calls finish, so Back does not return here.
     */
    private void goActivitys() {
        isOne = PreferenceUtils.getPrefString(this, "isOne", "0");
        if ("1".equals(isOne)) {
            if (SharedfUtils.isGetUserState(this).equals("1")) {
                Intent intent = new Intent();
                intent.setClass(StartupPageActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            } else {
                Intent intent = new Intent();
                intent.setClass(StartupPageActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        } else {
            Intent intent = new Intent();
            intent.setClass(StartupPageActivity.this, NavigationPageActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to the dispatcher, which decides which of the permission callbacks
        // below to call.
        StartupPageActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    void showPermissions() {
       upDate();
    }

    void showRationaleForPermission(final permissions.dispatcher.PermissionRequest request) {
        showRationaleDialog(R.string.app_name, request);
    }

    /**
     * A denial still runs the version check, so startup goes on without the permissions.
     */
    void onPermissionsDenied() {
        upDate();
    }

    /**
     * When the system will no longer show the request, this path opens the app's settings page and
     * does not run upDate, so startup does not move on from here.
     */
    void onPermissionsNeverAskAgain() {
        ToastUtil.showShort(this, "请检查权限");
        startAppSettings();
    }

    public void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }

    private void showRationaleDialog(@StringRes int messageResId, final permissions.dispatcher.PermissionRequest request) {

        // Not cancelable, so the user has to pick: confirm calls request.proceed to ask the system
        // again, and cancel calls request.cancel, which leads to onPermissionsDenied.
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.proceed();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.cancel();
                    }
                })
                .setCancelable(false)
                .setMessage("为方便使用,请授权使用权限")
                .show();
    }
}

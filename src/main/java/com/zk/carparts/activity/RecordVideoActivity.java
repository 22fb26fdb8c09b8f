/*
 * Records a short video through the system camera and returns a copy kept in this app's own movies
 * folder. onCreate launches the capture intent with a 10-second limit. onActivityResult copies the
 * returned content URI into a file named after the current time in milliseconds, ending in .mp4,
 * and returns its absolute path as the path extra. The activity finishes after every result. A
 * cancelled capture or a failed copy therefore ends it without calling setResult, so the caller
 * sees RESULT_CANCELED.
 */
package com.zk.carparts.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import com.zk.carparts.utils.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 录制视频：交给系统相机录制，复制到本应用的文件后以 path 返回
 */
public class RecordVideoActivity extends BaseActivity {

    private static final int RECORD_VIDEO = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped when the activity is recreated from saved state, so the camera is launched only
        // once per pick.
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(MediaStore.ACTION_VIDEO_CAPTURE)
                    .putExtra(MediaStore.EXTRA_DURATION_LIMIT, 10), RECORD_VIDEO);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RECORD_VIDEO && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // getExternalFilesDir gives an app-specific directory, so no storage permission is
            // needed to write this file.
            File file = new File(getExternalFilesDir(Environment.DIRECTORY_MOVIES), System.currentTimeMillis() + ".mp4");
            try (InputStream in = getContentResolver().openInputStream(data.getData());
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                // read returns -1 at end of stream; the loop also stops on a 0-byte read.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                setResult(RESULT_OK, new Intent().putExtra("path", file.getAbsolutePath()));
            } catch (IOException e) {
                // No result is set on failure, so the caller receives RESULT_CANCELED once finish
                // runs.
                ToastUtil.showShort(this, "视频保存失败");
            }
        }
        finish();
    }
}

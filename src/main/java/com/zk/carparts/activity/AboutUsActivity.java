/*
 * Shows the about screen: a title bar whose back arrow closes the page, and one line made of the
 * app name and the installed version name read from the package manager.
 */
package com.zk.carparts.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zk.carparts.R;

/**
 * 关于我们：应用名称和版本
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        compat(this, 0xFF241F1F);
        ((TextView) findViewById(R.id.title_tv)).setText("关于我们");
        ImageView back = findViewById(R.id.title_iv_l);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Starts empty so that a failed package lookup still leaves a usable string. In that case
        // the line shows only the app name followed by a space.
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.about_tv_version)).setText(getString(R.string.app_name) + " " + version);
    }
}

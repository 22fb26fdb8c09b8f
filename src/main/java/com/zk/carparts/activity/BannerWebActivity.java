/*
 * Shows the web page named by the "url" extra in a WebView with zoom and JavaScript on, keeping
 * link clicks inside the view. The title reported by the page is kept in Webtitle, and only once
 * it arrives does the share button open a share panel carrying that title, a logo and the url. The
 * back key steps back through the WebView history before closing. Activity results are forwarded
 * to UMShareAPI so the share SDK gets answers from the apps it opens.
 */
package com.zk.carparts.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.zk.carparts.R;
import com.zk.carparts.utils.LLog;

public class BannerWebActivity extends BaseActivity {

    private WebView webView;
    private String url;
    /**
     * Filled by onReceivedTitle; stays null until the page reports a title.
     */
    private String Webtitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banner_web);
        compat(this, 0xFF241F1F);
        url = getIntent().getStringExtra("url");
        initView();
    }

    private void initView() {
        TextView textView = findViewById(R.id.title_tv);
        textView.setText("详情");
        ImageView backImageView = findViewById(R.id.title_iv_l);
        backImageView.setVisibility(View.VISIBLE);
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tv_right = findViewById(R.id.title_tv_r);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("分享");
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps before a title has arrived do nothing.
                if (!TextUtils.isEmpty(Webtitle)) {
                    // The target url is the field holding the url first loaded, not the page the
                    // user may have navigated to since.
                    ShareAction shareAction = new ShareAction(BannerWebActivity.this)
                            .withTitle("查个件")
                            .withText(Webtitle)
                            .withMedia(new UMImage(BannerWebActivity.this, R.mipmap.share_logo))
                            .withTargetUrl(url)
                            .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                            .setCallback(umShareListener);
                    shareAction.open();
                }
            }
        });
        webView = findViewById(R.id.wv_banner);
        WebSettings webSettings = webView.getSettings();
        // Lays the page out at its own viewport width and zooms out so it fits the screen on load.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        // Pinch zoom stays available while the on-screen zoom buttons are hidden.
        webSettings.setDisplayZoomControls(false);
        webSettings.setJavaScriptEnabled(true);
        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link in this view and returning true keeps navigation inside the
                // activity; this url is the parameter, not the field.
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                Webtitle = title;
                LLog.d(getClass(), "title", Webtitle);
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the previous page while history exists, and only finishes once none is
        // left.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        // Both back branches report the key as handled.
        return true;
    }

    /**
     * Each share outcome shows its own short toast; errors also log the throwable's message when
     * one is present.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            //分享成功的时候
            Log.d("plat", "platform" + platform);
            Toast.makeText(BannerWebActivity.this, " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(BannerWebActivity.this, " 分享失败啦", Toast.LENGTH_SHORT).show();
            if (t != null) {
                Log.d("throw1", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            Toast.makeText(BannerWebActivity.this, " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on to the share SDK, which needs it to finish shares that returned
        // from another app.
        UMShareAPI.get(BannerWebActivity.this).onActivityResult(requestCode, resultCode, data);
    }
}

/*
 * Plays a video whose address arrives as the "vedioplay" intent extra, using a Vitamio VideoView
 * with a media controller and a title bar whose left icon closes the screen. onCreate wires the
 * views and, only when the extra is non-empty, sets the URI and registers this activity as info
 * and buffering listener. From then on onInfo drives the buffering UI: a buffering start pauses
 * playback and shows the progress bar and rate labels, and a buffering end restarts playback and
 * hides them. Rate and percentage values fill those labels, and onDestroy stops playback if it is
 * still running.
 */
package com.zk.carparts.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zk.carparts.R;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

/**
 * 视频播放
 */
public class VedioPlayActivity extends BaseActivity implements MediaPlayer.OnInfoListener, MediaPlayer.OnBufferingUpdateListener {

    private VideoView surface_view;
    private Uri uri;
    private ProgressBar pb;
    private TextView downloadRateView, loadRateView, top_title_word;
    private LinearLayout return_ll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Vitamio.isInitialized(getApplicationContext());
        setContentView(R.layout.activity_vedio_play);
        //变酸色状栏
        BaseActivity.compat(this, 0xFF241F1F);
        //标题栏初始化
        ((TextView) findViewById(R.id.title_tv)).setText("视频");
        ImageView titleIvL = findViewById(R.id.title_iv_l);
        titleIvL.setVisibility(View.VISIBLE);
        titleIvL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VedioPlayActivity.this.finish();
            }
        });
        //视频播放初始化
        surface_view = findViewById(R.id.vpa_video_play);
        pb = findViewById(R.id.probar);
        downloadRateView = findViewById(R.id.download_rate);
        loadRateView = findViewById(R.id.load_rate);
        String videoUrl = getIntent().getStringExtra("vedioplay");
        // A missing or empty extra shows a toast and returns early, so no URI, controller or
        // listeners are attached and the screen stays open with an idle view.
        if (TextUtils.isEmpty(videoUrl)) {
            Toast.makeText(this, "视频为空", Toast.LENGTH_LONG).show();
            return;
        }
        uri = Uri.parse(videoUrl);
        surface_view.setVideoURI(uri);
        surface_view.setMediaController(new MediaController(this));
        surface_view.requestFocus();
        // Registering the activity here routes player events into onInfo and onBufferingUpdate
        // below.
        surface_view.setOnInfoListener(this);
        surface_view.setOnBufferingUpdateListener(this);
        surface_view.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setPlaybackSpeed(1.0f);
            }
        });
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                // Pausing only when playing means a buffering start during a user pause leaves the
                // UI alone; clearing the labels keeps stale numbers from a previous stall from
                // showing.
                if (surface_view.isPlaying()) {
                    surface_view.pause();
                    pb.setVisibility(View.VISIBLE);
                    downloadRateView.setText("");
                    loadRateView.setText("");
                    downloadRateView.setVisibility(View.VISIBLE);
                    loadRateView.setVisibility(View.VISIBLE);
                }
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                // start is called whether or not the start case paused the view.
                surface_view.start();
                pb.setVisibility(View.GONE);
                downloadRateView.setVisibility(View.GONE);
                loadRateView.setVisibility(View.GONE);
                break;
            case MediaPlayer.MEDIA_INFO_DOWNLOAD_RATE_CHANGED:
                // extra carries the rate, so a value of 120 is shown as "120kb/s  ".
                downloadRateView.setText("" + extra + "kb/s" + "  ");
                break;
        }
        // Returning true marks every info event as handled, including unmatched what values.
        return true;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // A percent of 45 shows "45%"; the label is only visible between buffering start and end.
        loadRateView.setText(percent + "%");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // surface_view is assigned before the early return in onCreate, so it is non-null here
        // even when no video was set.
        if (surface_view.isPlaying()) surface_view.stopPlayback();
    }
}

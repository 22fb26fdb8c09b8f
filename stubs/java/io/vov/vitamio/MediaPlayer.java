// Stands in for the Vitamio video player's MediaPlayer: wraps android.media.MediaPlayer.
package io.vov.vitamio;

import android.media.PlaybackParams;
import android.os.Build;

public class MediaPlayer {

    public static final int MEDIA_INFO_BUFFERING_START = 701;
    public static final int MEDIA_INFO_BUFFERING_END = 702;
    public static final int MEDIA_INFO_DOWNLOAD_RATE_CHANGED = 901;

    private final android.media.MediaPlayer player;

    public MediaPlayer(android.media.MediaPlayer player) {
        this.player = player;
    }

    public void setPlaybackSpeed(float speed) {
        // Below Android 6.0 the speed is silently ignored here, whereas Vitamio applies it on any
        // version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            player.setPlaybackParams(new PlaybackParams().setSpeed(speed));
        }
    }

    public interface OnInfoListener {
        boolean onInfo(MediaPlayer mp, int what, int extra);
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(MediaPlayer mp, int percent);
    }

    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mp);
    }
}

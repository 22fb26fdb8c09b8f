// Stands in for the Vitamio video player's VideoView: android.widget.VideoView with Vitamio's listener
// types adapted to Android's player.
package io.vov.vitamio.widget;

import android.content.Context;
import android.util.AttributeSet;

import io.vov.vitamio.MediaPlayer;

public class VideoView extends android.widget.VideoView {

    private MediaPlayer.OnPreparedListener preparedListener;
    private MediaPlayer.OnBufferingUpdateListener bufferingListener;

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Android's VideoView offers no buffering listener; it is attached to the player once prepared.
        super.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(android.media.MediaPlayer mp) {
                final MediaPlayer player = new MediaPlayer(mp);
                // A buffering listener set after preparation is never attached here, whereas
                // Vitamio's VideoView reports to one set at any time.
                if (bufferingListener != null) {
                    mp.setOnBufferingUpdateListener(new android.media.MediaPlayer.OnBufferingUpdateListener() {
                        @Override
                        public void onBufferingUpdate(android.media.MediaPlayer mp, int percent) {
                            bufferingListener.onBufferingUpdate(player, percent);
                        }
                    });
                }
                if (preparedListener != null) {
                    preparedListener.onPrepared(player);
                }
            }
        });
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener listener) {
        bufferingListener = listener;
    }

    public void setOnInfoListener(final MediaPlayer.OnInfoListener listener) {
        super.setOnInfoListener(new android.media.MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(android.media.MediaPlayer mp, int what, int extra) {
                // A null listener fails here when info arrives, whereas Vitamio's VideoView
                // accepts null.
                return listener.onInfo(new MediaPlayer(mp), what, extra);
            }
        });
    }
}

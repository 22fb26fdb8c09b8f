// Stands in for the Vitamio video player's set-up class: playback is handed on to Android's own player,
// which needs no native libraries to be unpacked first.
package io.vov.vitamio;

import android.content.Context;

public class Vitamio {

    public static boolean isInitialized(Context context) {
        return true;
    }
}

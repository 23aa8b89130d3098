package net.pubnative.lite.sdk.vpaid;

import android.media.MediaPlayer;

/**
 * Receives "media played through" events; the library's caller hands one in to CompletionListener.
 */
public interface VideoCompletionHandler {

    void onVideoCompleted(MediaPlayer player);

    /**
     * Forwards a finished video to the handler; a null handler drops the event.
     */
    static void handleCompletion(VideoCompletionHandler handler, MediaPlayer player) {
        if (handler != null) {
            handler.onVideoCompleted(player);
        }
    }
}

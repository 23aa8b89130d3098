package net.pubnative.lite.sdk.vpaid;

import android.media.MediaPlayer;

import com.safedk.android.analytics.brandsafety.creatives.CreativeInfoManager;
import com.safedk.android.utils.Logger;

/**
 * Class to handle the mediaplayer's oncompletion event
 */
public final class CompletionListener implements MediaPlayer.OnCompletionListener {

    /**
     * VideoCompletionHandler that accepts onCompletion events
     */
    public final VideoCompletionHandler handler;

    /**
     * Create a new CompletionListener that forwards events to a VideoCompletionHandler
     * @param handler VideoCompletionHandler that receives "media played through" events
     */
    public CompletionListener(VideoCompletionHandler handler) {
        // handler is not null-checked here; it goes as is to
        // VideoCompletionHandler.handleCompletion.
        this.handler = handler;
    }

    /**
     * Handle the onCompletion event from the mediaplayer
     * @param player Mediaplayer that is sending the onCompletion event
     */
    @Override
    public final void onCompletion(MediaPlayer player) {
        // Logging and the SafeDK report come before forwarding, so completion is recorded even if
        // the handler throws.
        Logger.d("Verve|SafeDK: Execution> Lnet/pubnative/lite/sdk/vpaid/k;->onCompletion(Landroid/media/MediaPlayer;)V");
        /**
         * SafeDK: Video Completed
         */
        CreativeInfoManager.onVideoCompleted("com.verve", player, "media-player");

        dispatchCompletion(player);
    }

    /**
     * Forward MediaPlayer onCompletion event to the handler for further handling
     *
     * @param player The MediaPlayer passed through the onCompletion event
     */
    public void dispatchCompletion(MediaPlayer player) {
        // Calling dispatchCompletion directly forwards completion without the log line or SafeDK
        // report.
        VideoCompletionHandler.handleCompletion(this.handler, player);
    }
}

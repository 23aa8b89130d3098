package ads.vast;

import c.k.ad.widget.video.SLFVideoPlayer;

/**
 * VideoController's listener: the player view its MediaPlayer events update.
 */
public final class VideoPlayerListener implements PlayerListener {
    public final SLFVideoPlayer player;

    public VideoPlayerListener(SLFVideoPlayer player) {
        this.player = player;
    }
}

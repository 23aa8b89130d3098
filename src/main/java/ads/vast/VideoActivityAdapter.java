package ads.vast;

import c.k.ad.activity.SLFVideoActivity;

/**
 * SLFVideoPlayer's listener: the activity that VideoController reports playback to.
 */
public final class VideoActivityAdapter implements PlayerListener {
    public final SLFVideoActivity activity;

    public VideoActivityAdapter(SLFVideoActivity activity) {
        this.activity = activity;
    }
}

package ads.vast;

/**
 * A listener of the video pipeline, typed by what it holds: VideoController's is a
 * VideoPlayerListener (the player view), SLFVideoPlayer's a VideoActivityAdapter (the activity).
 */
public interface PlayerListener {
}

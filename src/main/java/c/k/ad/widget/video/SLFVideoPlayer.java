package c.k.ad.widget.video;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.open.show.R;

import java.util.Timer;

import ads.vast.PlayerListener;
import ads.vast.ProgressTimerTask;
import ads.vast.VideoController;
import ads.vast.VideoLayout;
import ads.vast.VideoPlayerListener;

/**
 * The SDK's video player view: the VideoLayout that VideoController renders into, a cover and a
 * loading view over it until rendering starts, and a progress bar that ProgressTimerTask updates.
 * state: 1 preparing, 2 playing, 3 buffering, 5 completed, 6 failed.
 */
public class SLFVideoPlayer extends FrameLayout {
    public static int instanceCount;
    public final VideoLayout videoLayout;
    public final ImageView coverView;
    public final ProgressBar loadingView;
    public final ProgressBar progressBar;
    public PlayerListener videoListener;
    public Timer timer;
    public int state;
    public int progress;
    public boolean prepared;
    public boolean paused;
    public boolean coverVisible = true;
    public boolean loadingVisible = true;

    public SLFVideoPlayer(Context context) {
        super(context);
        instanceCount++;
        setBackgroundColor(Color.BLACK);
        videoLayout = new VideoLayout(context);
        addView(videoLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        coverView = new ImageView(context);
        coverView.setScaleType(ImageView.ScaleType.CENTER);
        coverView.setImageResource(R.drawable.slf_cover);
        addView(coverView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        loadingView = new ProgressBar(context);
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    /**
     * Plays url: VideoController sets up its MediaPlayer on the first surface of videoLayout, and a
     * ProgressTimerTask updates the progress until playback stops.
     */
    public void play(String url) {
        VideoController controller = VideoController.getInstance();
        controller.url = url;
        controller.playerListener = new VideoPlayerListener(this);
        videoLayout.setSurfaceTextureListener(controller.surfaceListener);
        setState(this, 1);
        timer = new Timer();
        timer.schedule(new ProgressTimerTask(this), 0, 500);
    }

    public static void setState(SLFVideoPlayer player, int state) {
        player.state = state;
    }

    /**
     * Percent of the video played; the times are in whole seconds.
     */
    public void setProgress(int progress, int currentSeconds, int totalSeconds) {
        this.progress = progress;
        progressBar.setProgress(progress);
    }

    public void resetProgress() {
        setProgress(0, 0, 0);
    }

    public void onPlayCompleted() {
        coverView.setVisibility(VISIBLE);
    }

    public void onPlayStopped() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}

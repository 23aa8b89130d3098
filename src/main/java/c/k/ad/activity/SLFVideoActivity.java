package c.k.ad.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.open.show.R;

import java.io.File;

import ads.vast.AdResponse;
import ads.vast.DownloadTask;
import ads.vast.ImageLoader;
import ads.vast.VideoActivityAdapter;
import ads.vast.VideoController;
import ads.vast.VideoPlayerListener;
import c.k.ad.widget.video.SLFVideoPlayer;

/**
 * The SDK's full-screen video ad. show() starts it with a loaded ad (VastLoader's result); it plays
 * the prefetched file, or else the media url, in SLFVideoPlayer, with the companion image over it
 * until the video renders, and reports playback to the listener handed to show(). A countdown of
 * the ad's duration runs while the video plays; when it ends, or playback stops, the close image
 * shows, and a tap on it finishes the activity.
 */
public class SLFVideoActivity extends Activity {
    public static final String EXTRA_AD = "ad";
    public static VideoAdListener nextListener;

    public VideoAdListener videoAdListener;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public Countdown countdown;
    public SLFVideoPlayer player;
    public View videoContainer;
    public ImageView placeholderView;
    public TextView countdownView;
    public ImageView closeView;
    public boolean loading = true;
    public boolean playStartReported;
    public boolean playFailReported;

    public interface VideoAdListener {
        void onVideoAdPlayStart();

        void onVideoAdPlayEnd();

        void onVideoAdPlayFailed(int code, String message);
    }

    /**
     * Counts the ad's seconds down on handler while the video plays; at 0 the close image shows.
     */
    public final class Countdown implements Runnable {
        public int seconds;
        public boolean running;

        public Countdown(int seconds) {
            this.seconds = seconds;
            countdownView.setText(String.valueOf(seconds));
        }

        public void resume() {
            pause();
            if (seconds > 0) {
                running = true;
                handler.postDelayed(this, 1000);
            }
        }

        public void pause() {
            running = false;
            handler.removeCallbacks(this);
        }

        @Override
        public void run() {
            countdownView.setText(String.valueOf(--seconds));
            if (seconds > 0) {
                handler.postDelayed(this, 1000);
            } else {
                onPlayStopped();
            }
        }
    }

    public static void show(Context context, AdResponse ad, VideoAdListener listener) {
        nextListener = listener;
        context.startActivity(new Intent(context, SLFVideoActivity.class).putExtra(EXTRA_AD, ad).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        videoAdListener = nextListener;
        nextListener = null;
        AdResponse ad = getIntent().getParcelableExtra(EXTRA_AD);

        FrameLayout root = new FrameLayout(this);
        player = new SLFVideoPlayer(this);
        player.videoListener = new VideoActivityAdapter(this);
        videoContainer = player;
        root.addView(player);
        placeholderView = new ImageView(this);
        root.addView(placeholderView);
        countdownView = new TextView(this);
        countdownView.setTextColor(Color.WHITE);
        root.addView(countdownView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        closeView = new ImageView(this);
        closeView.setImageResource(R.drawable.icon_close);
        closeView.setVisibility(View.GONE);
        closeView.setOnClickListener(v -> finish());
        root.addView(closeView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        setContentView(root);

        // The countdown waits until the video renders.
        countdown = new Countdown((int) Math.ceil(ad.duration));

        if (ad.config != null && ad.config.image != null) {
            ImageLoader.with(this).load(ad.config.image.url).into(placeholderView);
        }
        File cached = DownloadTask.cacheFile(this, ad.mediaUrl);
        player.play(cached.isFile() ? cached.getPath() : ad.mediaUrl);
    }

    public void onBufferingStart() {
        loading = true;
    }

    public void onPlayStopped() {
        countdown.pause();
        closeView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        player.onPlayStopped();
        // The controller is one for the process: the next ad's activity may already play on it.
        VideoController controller = VideoController.getInstance();
        if (((VideoPlayerListener) controller.playerListener).player == player) {
            controller.release();
        }
    }
}

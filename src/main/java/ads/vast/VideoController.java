/*
 * Keeps one process-wide MediaPlayer that plays the url on the SurfaceTexture of the video
 * player's TextureView and forwards playback events to the player view and the hosting activity.
 * The surface listener starts setUpPlayer when a texture becomes available; setUpPlayer releases
 * any old player, builds a new one wired to the listener fields and prepares it asynchronously.
 * The MediaPlayer callbacks update SLFVideoPlayer through playerListener, which must be a
 * VideoPlayerListener, and reach the activity through its VideoActivityAdapter. url must be set
 * before setUpPlayer runs; playerListener is read at each callback, and when it is null the event
 * is dropped.
 */
package ads.vast;

import android.graphics.SurfaceTexture;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import androidx.annotation.NonNull;

import c.k.ad.activity.SLFVideoActivity;
import c.k.ad.widget.video.SLFVideoPlayer;

/**
 * 视频播放控制器，管理MediaPlayer实例和视频显示
 */
public final class VideoController {
    /**
     * Volatile so the double-checked locking in getInstance cannot hand out a partly built
     * controller.
     */
    public static volatile VideoController instance;
    // Player view
    public SLFVideoPlayer videoPlayer;
    // The callback listener for activity
    public PlayerListener playerListener;
    // The mediaPlayer
    public MediaPlayer mediaPlayer;
    // The surface of textureView in videoPlayer
    public SurfaceTexture surfaceTexture;
    // The Surface made from it for mediaPlayer, released with the player
    public Surface playerSurface;
    // The video url
    public String url;

    // buffering progress
    public final MediaPlayer.OnBufferingUpdateListener bufferingListener = (player, percent) -> {
    };

    /**
     * Sets state 6 on the view, stops it, and reports onVideoAdPlayFailed(1007) with the what code
     * at most once per activity, guarded by the playFailReported flag that reportError shares.
     * Returning true tells MediaPlayer the error is handled, so OnCompletionListener is not called
     * afterwards.
     */
    public final MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public final boolean onError(MediaPlayer player, int what, int extra) {
            if (playerListener != null) {
                VideoPlayerListener listener = (VideoPlayerListener) playerListener;
                SLFVideoPlayer.setState(listener.player, 6);
                listener.player.onPlayStopped();

                if (listener.player.videoListener != null) {
                    String error = "play error:what=" + what;
                    VideoActivityAdapter adapter = (VideoActivityAdapter) listener.player.videoListener;
                    adapter.activity.onPlayStopped();
                    if (!adapter.activity.playFailReported) {
                        adapter.activity.playFailReported = true;
                        if (adapter.activity.videoAdListener != null) {
                            adapter.activity.videoAdListener.onVideoAdPlayFailed(1007, error);
                        }
                    }
                }
            }

            return true;
        }
    };
    // seek completed listener
    public final MediaPlayer.OnSeekCompleteListener seekListener = (player) -> {
    };
    /**
     * Copies the reported video size into the player's VideoLayout and requests layout only on
     * change: a 1280x720 size reported twice lays out once.
     */
    public final MediaPlayer.OnVideoSizeChangedListener sizeListener = new MediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public final void onVideoSizeChanged(MediaPlayer player, int width, int height) {
            if (playerListener != null) {
                VideoPlayerListener listener = (VideoPlayerListener) playerListener;

                try {
                    VideoLayout layout = listener.player.videoLayout;

                    if (layout != null && (layout.width != width || layout.height != height)) {
                        layout.width = width;
                        layout.height = height;
                        layout.requestLayout();
                    }
                } catch (Exception ex) {
                    AnalyticsHelper.getInstance().getClass();
                }
            }
        }
    };
    // PreparedListener
    public final MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public final void onPrepared(MediaPlayer player) {
            if (playerListener != null) {
                VideoPlayerListener listener = (VideoPlayerListener) playerListener;
                // prepared is recorded even while paused; starting, state 2 and clearing the
                // activity's loading flag happen only when the view is not paused.
                listener.player.prepared = true;

                if (!listener.player.paused) {
                    VideoController controller = getInstance();
                    if (controller.mediaPlayer != null) {
                        try {
                            controller.mediaPlayer.start();
                        } catch (Exception ex) {
                            AnalyticsHelper.getInstance().getClass();
                            controller.reportError(ex.getMessage());
                        }
                    }

                    SLFVideoPlayer.setState(listener.player, 2);
                    if (listener.player.videoListener != null) {
                        VideoActivityAdapter adapter = (VideoActivityAdapter) listener.player.videoListener;
                        adapter.activity.loading = false;
                    }
                }
            }
        }
    };
    /**
     * Handles three info codes: rendering start hides the cover, loading and placeholder views,
     * shows the video container and resumes the countdown; buffering start moves state to 3 and
     * pauses the countdown; buffering end resumes it. Other codes are ignored, and false is
     * returned for every code.
     */
    public final MediaPlayer.OnInfoListener infoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public final boolean onInfo(MediaPlayer player, int what, int extra) {
            if (playerListener != null) {
                VideoPlayerListener listener = (VideoPlayerListener) playerListener;

                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    // Rendering started: hide placeholder views
                    if (listener.player.coverVisible) {
                        listener.player.coverView.setVisibility(View.GONE);
                    }

                    if (listener.player.loadingVisible) {
                        listener.player.loadingView.setVisibility(View.GONE);
                    }

                    // Set play state
                    if (listener.player.state == 1 || listener.player.state == 3) {
                        // Only states 1 and 3 move to 2; any other state is left as it is.
                        SLFVideoPlayer.setState(listener.player, 2);
                    }

                    // Call event
                    if (listener.player.videoListener != null) {
                        VideoActivityAdapter adapter = (VideoActivityAdapter) listener.player.videoListener;
                        try {
                            adapter.activity.placeholderView.setVisibility(View.GONE);
                            adapter.activity.videoContainer.setVisibility(View.VISIBLE);
                            adapter.activity.handler.removeCallbacksAndMessages(null);

                            if (adapter.activity.countdown != null && !adapter.activity.isFinishing()) {
                                adapter.activity.countdown.resume();
                            }
                        } catch (Exception ex) {
                            AnalyticsHelper.getInstance().getClass();
                        }

                        // playStartReported makes onVideoAdPlayStart fire once per activity, even
                        // if rendering start is reported again.
                        if (!adapter.activity.playStartReported) {
                            adapter.activity.playStartReported = true;
                            if (adapter.activity.videoAdListener != null) {
                                adapter.activity.videoAdListener.onVideoAdPlayStart();
                            }
                        }
                    }
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    if (listener.player.state != 3) {
                        SLFVideoPlayer.setState(listener.player, 3);
                    }

                    if (listener.player.videoListener != null) {
                        VideoActivityAdapter adapter = (VideoActivityAdapter) listener.player.videoListener;
                        adapter.activity.onBufferingStart();

                        try {
                            if (adapter.activity.countdown != null && !adapter.activity.isFinishing()) {
                                adapter.activity.countdown.pause();
                            }
                        } catch (Exception ex) {
                            AnalyticsHelper.getInstance().getClass();
                        }
                    }
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    // Buffering end leaves state at 3; in this class it returns to 2 only through
                    // the rendering-start branch or onPrepared.
                    if (listener.player.videoListener != null) {
                        VideoActivityAdapter adapter = (VideoActivityAdapter) listener.player.videoListener;
                        try {
                            adapter.activity.handler.removeCallbacksAndMessages(null);

                            if (adapter.activity.countdown != null && !adapter.activity.isFinishing()) {
                                adapter.activity.countdown.resume();
                            }
                        } catch (Exception ex) {
                            AnalyticsHelper.getInstance().getClass();
                        }
                    }
                }
            }

            return false;
        }
    };
    // CompletionListener
    public final MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public final void onCompletion(MediaPlayer player) {
            // The duration is read before release clears the player.
            int duration = 0;
            MediaPlayer mediaPlayer = getInstance().mediaPlayer;

            if (mediaPlayer != null) {
                try {
                    duration = mediaPlayer.getDuration();
                } catch (Exception ex) {
                    // duration stays 0
                }
            }
            // Release comes before any notification and clears surfaceTexture, so a texture that
            // becomes available later starts a new setup.
            release();

            if (playerListener != null) {
                VideoPlayerListener listener = (VideoPlayerListener) playerListener;
                Runtime.getRuntime().gc();
                SLFVideoPlayer.setState(listener.player, 5);
                listener.player.onPlayCompleted();

                // When progress has not reached 100 it is forced there with the duration in whole
                // seconds passed twice: a 15500 ms video gives 15, and a failed getDuration gives
                // 0.
                if (listener.player.progress != 100) {
                    duration /= 1000;
                    listener.player.setProgress(100, duration, duration);
                }

                listener.player.onPlayStopped();

                // onVideoAdPlayEnd fires each time completion runs, with no once-only flag like
                // the start and fail reports have.
                if (listener.player.videoListener != null) {
                    VideoActivityAdapter adapter = (VideoActivityAdapter) listener.player.videoListener;
                    adapter.activity.onPlayStopped();

                    if (adapter.activity.videoAdListener != null) {
                        adapter.activity.videoAdListener.onVideoAdPlayEnd();
                    }
                }
            }
        }
    };

    // surfaceListener
    public final TextureView.SurfaceTextureListener surfaceListener = new TextureView.SurfaceTextureListener() {
        @Override
        public final void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            // While a texture is held, further ones are ignored; release clears surfaceTexture, so
            // after a player is released the next available texture starts a new setup.
            if (surfaceTexture == null) {
                surfaceTexture = surface;
                setUpPlayer(VideoController.this);
            }
        }

        @Override
        public final boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surface) {
            // The player on this surface goes with it, which clears the reference for the next
            // surface; returning true lets the TextureView release the SurfaceTexture.
            if (surface == surfaceTexture) {
                release();
            }
            return true;
        }

        @Override
        public final void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surface, int width, int height) {
        }

        @Override
        public final void onSurfaceTextureUpdated(@NonNull SurfaceTexture surface) {
        }
    };

    /**
     * 配置播放器参数
     */
    public static void setUpPlayer(VideoController controller) {
        // Any existing player is released first, so each call leaves at most one MediaPlayer; the
        // surface it clears is kept for the new one. Any failure in this method, including a bad
        // url, goes to reportError.
        try {
            SurfaceTexture texture = controller.surfaceTexture;
            controller.release();
            controller.surfaceTexture = texture;

            // new mediaPlayer
            controller.mediaPlayer = new MediaPlayer();
            // API 21 and up describe the stream with AudioAttributes; older versions use the music
            // stream type.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // v5.0系统
                AudioAttributes audioAttributes = new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).setUsage(AudioAttributes.USAGE_MEDIA).build();
                controller.mediaPlayer.setAudioAttributes(audioAttributes);
            } else {
                // v5.0以下系统
                controller.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            }

            // With looping off, reaching the end fires completionListener, which releases the
            // player.
            controller.mediaPlayer.setLooping(false);

            controller.mediaPlayer.setScreenOnWhilePlaying(true);

            // set listener
            controller.mediaPlayer.setOnPreparedListener(controller.preparedListener);

            controller.mediaPlayer.setOnCompletionListener(controller.completionListener);
            controller.mediaPlayer.setOnBufferingUpdateListener(controller.bufferingListener);
            controller.mediaPlayer.setOnSeekCompleteListener(controller.seekListener);
            controller.mediaPlayer.setOnErrorListener(controller.errorListener);

            controller.mediaPlayer.setOnInfoListener(controller.infoListener);
            // 画面尺寸变化时执行
            controller.mediaPlayer.setOnVideoSizeChangedListener(controller.sizeListener);

            // 配置资源
            controller.mediaPlayer.setDataSource(controller.url);
            // prepareAsync returns at once; onPrepared starts playback later unless the view is
            // paused.
            controller.mediaPlayer.prepareAsync();
            // The Surface is stored in playerSurface so release frees it together with the player.
            controller.playerSurface = new Surface(controller.surfaceTexture);
            controller.mediaPlayer.setSurface(controller.playerSurface);
        } catch (Exception ex) {
            AnalyticsHelper.getInstance().getClass();
            controller.reportError(ex.getMessage());
        }
    }

    /**
     * 释放媒体播放器资源
     */
    public final void release() {
        // Does nothing without a player, leaving surfaceTexture as it is. Otherwise the surface is
        // detached before release, and surfaceTexture and mediaPlayer are cleared even when a
        // release step throws; setUpPlayer saves the texture before calling this.
        if (mediaPlayer != null) {
            try {
                mediaPlayer.setSurface(null);
                mediaPlayer.release();
                if (playerSurface != null) {
                    playerSurface.release();
                }
            } catch (Exception ex) {
                AnalyticsHelper.getInstance().getClass();
            }

            surfaceTexture = null;
            mediaPlayer = null;
        }
    }

    /**
     * 报告播放错误
     */
    public final void reportError(String message) {
        // Same stop-and-fail path as errorListener but with a "media play error:" message; the
        // shared playFailReported flag keeps onVideoAdPlayFailed to one call per activity across
        // both paths.
        if (playerListener != null) {
            VideoPlayerListener listener = (VideoPlayerListener) playerListener;
            SLFVideoPlayer.setState(listener.player, 6);
            listener.player.onPlayStopped();

            if (listener.player.videoListener != null) {
                String error = "media play error:" + message;
                VideoActivityAdapter adapter = (VideoActivityAdapter) listener.player.videoListener;
                adapter.activity.onPlayStopped();
                if (!adapter.activity.playFailReported) {
                    adapter.activity.playFailReported = true;
                    if (adapter.activity.videoAdListener != null) {
                        adapter.activity.videoAdListener.onVideoAdPlayFailed(1007, error);
                    }
                }
            }
        }
    }

    /**
     * The unsynchronized check skips the lock once the instance exists; the second check inside
     * the lock stops two threads from each creating a controller.
     */
    public static VideoController getInstance() {
        if (instance == null) {
            synchronized (VideoController.class) {
                if (instance == null) {
                    instance = new VideoController();
                }
            }
        }
        return instance;
    }
}

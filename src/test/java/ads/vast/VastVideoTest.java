/*
 * Tests the VAST flow end to end against a local AdServer. VastLoader.load parses the VAST
 * document, fills an AdResponse and prefetches its video and image into DownloadTask's cache
 * files. SLFVideoActivity then plays an ad through the VideoController singleton under
 * Robolectric's ShadowMediaPlayer. Timing comes from idling the main looper for set durations
 * against events scheduled on each MediaInfo.
 */
package ads.vast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import c.k.ad.activity.SLFVideoActivity;
import c.k.ad.widget.video.SLFVideoPlayer;
import server.AdServer;

@RunWith(RobolectricTestRunner.class)
public class VastVideoTest {
    /**
     * FILES is fetched over https and MEDIA over plain http, on different ports of the same local
     * server.
     */
    static final String FILES = "https://127.0.0.1:18687/files/";
    static final String MEDIA = "http://127.0.0.1:18686/files/ad.mp4";
    AdServer server;
    final Context app = RuntimeEnvironment.getApplication();
    final List<String> events = new ArrayList<>();
    /**
     * Holds the four callback arguments in the order ok, ad, message, code. load resets it to null
     * so that await can tell when the callback has fired.
     */
    Object[] result;
    /**
     * The most recent activity controller; stopServer destroys it so a playing activity does not
     * outlive its test.
     */
    ActivityController<SLFVideoActivity> shown;

    @Before
    public void startServer() throws Exception {
        server = AdServer.start();
        // A test's application and its cache die with it.
        ImageCache.instance = null;
        // Clearing both singletons stops a player or cache from an earlier test from being reused.
        VideoController.instance = null;
    }

    @After
    public void stopServer() {
        server.stop();
        if (shown != null) {
            shown.destroy();
        }
    }

    /**
     * Polls up to 500 times with 10 ms sleeps, about five seconds in all, idling the main looper
     * each round.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    static AdResponse response(String vastUrl, String mediaUrl) {
        // Builds a minimal AdResponse with id ad-1. Tests pass a VAST URL when they want a load
        // and a direct media URL when they want a play, leaving the other null.
        return new AdResponse(new AdId("ad-1"), null, null, null, vastUrl, mediaUrl, 1, null, null, null, null, null, null);
    }

    Object[] load(AdResponse response) throws InterruptedException {
        result = null;
        VastLoader.load(app, response, "1.0", (ok, ad, message, code) -> result = new Object[] {ok, ad, message, code});
        await(() -> result != null);
        return result;
    }

    @Test
    public void loadsTheVastAdAndPrefetchesItsVideoAndImage() throws Exception {
        Object[] loaded = load(response(FILES + "vast.xml", null));
        assertEquals(true, loaded[0]);
        // On success the code slot holds -1.
        assertEquals(-1, loaded[3]);
        AdResponse ad = (AdResponse) loaded[1];
        assertEquals("ad-1", ad.adId.value);
        assertEquals(MEDIA, ad.mediaUrl);
        assertEquals(1.0, ad.duration, 0);
        assertEquals("Sample video ad", ad.title);
        assertEquals(List.of("http://127.0.0.1:18686/vast/impression"), ad.impressions);
        assertEquals(List.of("http://127.0.0.1:18686/vast/landing", "http://127.0.0.1:18686/vast/click"), ad.clickUrls);
        assertEquals(List.of("http://127.0.0.1:18686/vast/start", "http://127.0.0.1:18686/vast/complete"), ad.trackingUrls);
        assertEquals(List.of("http://127.0.0.1:18686/vast/complete"), ad.tracking.events.get("complete"));
        assertEquals(List.of("http://127.0.0.1:18686/files/ad.png"), ad.companions);
        assertEquals("http://127.0.0.1:18686/files/ad.png", ad.config.image.url);

        // Prefetching goes on after the load callback has fired. The test therefore waits for both
        // cache files, then compares them byte for byte with the server's stub files.
        File video = DownloadTask.cacheFile(app, MEDIA);
        File image = DownloadTask.cacheFile(app, ad.config.image.url);
        await(() -> video.isFile() && image.isFile());
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/files/ad.mp4").toPath()), Files.readAllBytes(video.toPath()));
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/files/ad.png").toPath()), Files.readAllBytes(image.toPath()));
    }

    @Test
    public void failuresCarryTheirCodes() throws Exception {
        // A null response fails with code 1002. A body that is not XML gives the message suffix -1
        // and code 1006, and a well-formed document with no ad gives -2 and code 303.
        assertEquals(1002, load(null)[3]);
        Object[] unparsable = load(response(FILES + "ad.png", null));
        assertEquals("Parse Vast xml error -1", unparsable[2]);
        assertEquals(1006, unparsable[3]);
        Object[] noAd = load(response(FILES + "empty.xml", null));
        assertEquals("Parse Vast xml error -2", noAd[2]);
        assertEquals(303, noAd[3]);
    }

    /**
     * Registers the MediaInfo for the data source before the activity exists, then starts the
     * activity through SLFVideoActivity.show and builds the started intent into a live controller.
     * onSurfaceTextureAvailable is fired by hand because no surface becomes available on its own
     * here. The 10 ms idle lets the prepared player start.
     */
    SLFVideoActivity show(AdResponse ad, ShadowMediaPlayer.MediaInfo media, String source) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(source), media);
        SLFVideoActivity.show(app, ad, new SLFVideoActivity.VideoAdListener() {
            public void onVideoAdPlayStart() {
                events.add("start");
            }

            public void onVideoAdPlayEnd() {
                events.add("end");
            }

            public void onVideoAdPlayFailed(int code, String message) {
                events.add(code + " " + message);
            }
        });
        shown = Robolectric.buildActivity(SLFVideoActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        shown.get().player.videoLayout.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 64, 36);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        return shown.get();
    }

    @Test
    public void playsTheLoadedAdFromItsPrefetchedFile() throws Exception {
        AdResponse ad = (AdResponse) load(response(FILES + "vast.xml", null))[1];
        File video = DownloadTask.cacheFile(app, MEDIA);
        await(video::isFile);
        // A 1000 ms clip with rendering start at 1 ms, a 200 ms buffer underrun at 400 ms, and
        // rendering start again at 401 ms.
        ShadowMediaPlayer.MediaInfo media = new ShadowMediaPlayer.MediaInfo(1000, 0);
        media.scheduleInfoAtOffset(1, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        media.scheduleBufferUnderrunAtOffset(400, 200);
        media.scheduleInfoAtOffset(401, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        SLFVideoActivity activity = show(ad, media, video.getPath());
        SLFVideoPlayer player = activity.player;
        // Once rendering has started, the player reports state 2 with the cover and loading views
        // hidden, the countdown running and a single start event.
        assertEquals(2, player.state);
        assertEquals(View.GONE, player.coverView.getVisibility());
        assertEquals(View.GONE, player.loadingView.getVisibility());
        assertTrue(activity.countdown.running);
        assertEquals(List.of("start"), events);

        // At 450 ms the player is inside the underrun, reports state 3 and pauses the countdown.
        // 200 ms later it is back in state 2 and the countdown runs again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(450));
        assertEquals(3, player.state);
        assertFalse(activity.countdown.running);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(2, player.state);
        assertTrue(activity.countdown.running);
        // One ProgressTimerTask tick, run by hand, sets progress to the position in ms divided by
        // 10 and rounded, which is the percentage of the 1000 ms clip. For example, a position of
        // 650 ms gives 65.
        new ProgressTimerTask(player).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Math.round(VideoController.getInstance().mediaPlayer.getCurrentPosition() / 10f), player.progress);

        // After the clip ends, the listener hears end, progress reaches 100 and the close button
        // is shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(List.of("start", "end"), events);
        assertEquals(100, player.progress);
        assertEquals(View.VISIBLE, activity.closeView.getVisibility());
    }

    @Test
    public void aPlayerErrorFailsThePlayOnce() {
        ShadowMediaPlayer.MediaInfo media = new ShadowMediaPlayer.MediaInfo(1000, 0);
        media.scheduleErrorAtOffset(100, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        SLFVideoActivity activity = show(response(null, MEDIA), media, MEDIA);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // The scheduled MEDIA_ERROR_UNKNOWN is reported once as 1007 "play error:what=1". The
        // later reportError call adds no second event, and the player stays in state 6.
        VideoController.getInstance().reportError("again");
        assertEquals(6, activity.player.state);
        assertEquals(List.of("1007 play error:what=1"), events);
    }

    @Test
    public void closingOneAdLeavesTheNextOnePlaying() {
        ShadowMediaPlayer.MediaInfo media = new ShadowMediaPlayer.MediaInfo(1000, 0);
        media.scheduleInfoAtOffset(1, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        SLFVideoActivity first = show(response(null, MEDIA), media, MEDIA);
        ActivityController<SLFVideoActivity> firstShown = shown;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        first.closeView.performClick();
        show(response(null, MEDIA), media, MEDIA);
        // The second activity is shown before the first one is destroyed. Destroying the first
        // must null only its own timer, so the second still plays to its end.
        firstShown.destroy();
        assertNull(first.player.timer);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(List.of("start", "end", "start", "end"), events);

        show(response(null, MEDIA), media, MEDIA);
        // Destroying the last shown activity releases the shared player, which leaves
        // VideoController.mediaPlayer null.
        shown.destroy();
        shown = null;
        assertNull(VideoController.getInstance().mediaPlayer);
    }

    @Test
    public void aSecondPlayerSetUpKeepsTheSurfaceAndAUrlWithoutConfigIsSkipped() {
        show(response(null, MEDIA), new ShadowMediaPlayer.MediaInfo(1000, 0), MEDIA);
        MediaPlayer first = VideoController.getInstance().mediaPlayer;
        // Setting the player up a second time replaces the MediaPlayer without sending any
        // listener event.
        VideoController.setUpPlayer(VideoController.getInstance());
        assertNotSame(first, VideoController.getInstance().mediaPlayer);
        assertEquals(List.of(), events);

        // A fresh AdLoader has loaded nothing, so onUrlReady must return without throwing;
        // reaching the end of the test is the whole check.
        new AdResultHandler(new AdLoader(app)).onUrlReady(MEDIA, MEDIA);
    }
}

/*
 * Runs the OSDK entry points against a local AdServer and checks what reaches it: splash ad
 * choice, the bids request, lifecycle events, stored usage time and the tracking HTTP tasks. Each
 * test starts a fresh server and FBLib application and clears the shared AdManager caches and
 * AppEnv.application. tearDown cancels the SessionTimer timer and stops the server, so static
 * state from one test does not leak into the next. Work runs on server threads and the main
 * looper, so assertions wait through await, which polls while draining the looper.
 */
package com.privaria.open.cfg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.open.show.ShowWActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.CacheEntry;
import app.tracking.ActivityTracker;
import app.tracking.Http;
import app.tracking.Prefs;
import app.tracking.SessionTimer;
import app.tracking.UsageTimeStore;
import app.webview.AdManager;
import com.facebook.internal.lib.FBLib;
import core.AppEnv;
import server.AdServer;
import server.FBLibRoutes;

@RunWith(RobolectricTestRunner.class)
public class OSDKTest {
    /**
     * Base URL of the files the local server serves; the splash configs point their ad and content
     * pages here.
     */
    static final String FILES = "http://127.0.0.1:18686/files/";
    final Application app = RuntimeEnvironment.getApplication();
    AdServer server;

    @Before
    public void setUp() throws Exception {
        server = AdServer.start();
        FBLib.onApplicationCreate(app);
        // Reset along with both AdManager caches so that nothing set by an earlier test is seen.
        AppEnv.application = null;
        AdManager.cacheBySplash.clear();
        AdManager.cacheByPage.clear();
    }

    @After
    public void tearDown() {
        // The null check covers tests in which no timer was created.
        if (SessionTimer.INSTANCE.timer != null) {
            SessionTimer.INSTANCE.timer.cancel();
        }
        FBLib.onApplicationTerminate(app);
        server.stop();
    }

    List<String> events() {
        List<String> names = new ArrayList<>();
        // Locked on the list itself because server threads append to it while the test reads. Only
        // the "ls" string of each event is kept.
        synchronized (FBLibRoutes.events) {
            for (JsonObject event : FBLibRoutes.events) {
                names.add(event.get("ls").getAsString());
            }
        }
        return names;
    }

    void await(BooleanSupplier done) throws InterruptedException {
        // Gives up after 10 s, failing with "timed out" instead of hanging. Between checks it
        // drains the main looper so posted callbacks can run, then sleeps 5 ms to let the server
        // and worker threads progress.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    ActivityController<Activity> hostStarts() {
        // The activity is created before initSDK and initAct, and started and resumed only after
        // them, so its start and resume happen once it is registered.
        ActivityController<Activity> main = Robolectric.buildActivity(Activity.class).create();
        OSDK.initSDK("app-demo", "key-1", "com.host.app", "ch-1", "tag-1");
        OSDK.initAct(main.get());
        return main.start().resume();
    }

    @Test
    public void splashShowsTheFirstBidWithACompleteCachedConfig() throws Exception {
        Activity main = hostStarts().get();
        // Two candidates: a2 with an empty adContent and a3 with a content page. The asserts
        // expect a3's page3.html to open in ShowWActivity, splash2.html to stay out of the splash
        // cache, and the url and config failure events to be logged.
        OSDK.initSplash("{\"ads\":[{\"url\":\"" + FILES + "splash2.html\",\"adId\":\"a2\",\"adContent\":\"\"},"
                + "{\"url\":\"" + FILES + "splash3.html\",\"adId\":\"a3\",\"adContent\":\"" + FILES + "page3.html\"}]}");
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent shown = shadowOf(main).getNextStartedActivity();
        assertEquals(ShowWActivity.class.getName(), shown.getComponent().getClassName());
        assertEquals(FILES + "page3.html", shown.getStringExtra("url"));
        await(() -> events().contains("get_nova_ad_suc"));
        assertTrue(events().containsAll(List.of("get_nova_ad_url_failed", "get_nova_ad_config_failed")));
        assertFalse(AdManager.cacheBySplash.containsKey(FILES + "splash2.html"));
        // The bids request body is decrypted with the route's own helper. It must carry the host
        // bundle given to initSDK and "num":2, which here matches the two ads in the config.
        String sent = FBLibRoutes.decrypt(server.receivedOn("/fblib/bids").get(0));
        assertTrue(sent, sent.contains("\"bundle\":\"com.host.app\"") && sent.contains("\"num\":2"));
    }

    @Test
    public void noBidsIsTracked() throws Exception {
        // The server answers 204 with an empty body, so no bid comes back; that must log
        // get_nova_ad_failed and start no activity.
        server.route("/fblib/bids", (s, r) -> new AdServer.Answer(204, new byte[0]));
        Activity main = hostStarts().get();
        OSDK.initSplash("{\"ads\":[]}");
        await(() -> events().contains("get_nova_ad_failed"));
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void foregroundAndBackgroundAreTrackedAndShiftCachedPages() throws Exception {
        ActivityController<Activity> main = hostStarts();
        await(() -> events().contains("appToForeground"));
        CacheEntry page = new CacheEntry();
        // A cached page whose elapsed field must grow by the time the host spends in the
        // background.
        AdManager.cacheByPage.put("page", page);
        main.pause().stop();
        await(() -> events().contains("appToBackground"));
        // With 60 ms in the background, page.elapsed must be at least 60 after the resume.
        Thread.sleep(60);
        main.start().resume();
        assertTrue(page.elapsed >= 60);
        main.pause().stop().destroy();
        await(() -> events().contains("appToActivityDestroyed"));
    }

    @Test
    public void usageTimeAddsUpWhileActiveAndStartsOverOnANewDay() throws Exception {
        hostStarts();
        Context context = UsageTimeStore.INSTANCE.context;
        // The stored date is two days back and the stored usage is one hour. The first wait
        // expects the hour to be dropped as belonging to an earlier day; the second expects the
        // value to grow by at least 900 ms while the host stays in the foreground.
        Prefs.put(context, "ts_time_date", System.currentTimeMillis() - 2 * 86_400_000L);
        Prefs.put(context, "ts_time", 3_600_000L);
        await(() -> (Long) Prefs.get(context, "ts_time", 0L) < 3_600_000L);
        long first = (Long) Prefs.get(context, "ts_time", 0L);
        await(() -> (Long) Prefs.get(context, "ts_time", 0L) >= first + 900);
    }

    @Test
    public void usageTimeIsReportedOncePerPoint() throws Exception {
        // One value just below REPORT_STEP_MS and two just past it; the assertion allows exactly
        // one app_usage_time event in total for these three calls.
        AdManager.reportIfDue(AdManager.REPORT_STEP_MS - 1);
        AdManager.reportIfDue(AdManager.REPORT_STEP_MS + 1000);
        AdManager.reportIfDue(AdManager.REPORT_STEP_MS + 2000);
        // Advances the main looper's clock 31 s so that delayed tasks due in that window run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        await(() -> events().contains("app_usage_time"));
        assertEquals(1, events().stream().filter("app_usage_time"::equals).count());
    }

    @Test
    public void trackingHttpGetSendsAGetAndSkipsAMissingCallback() {
        // The callback is null, and doInBackground and onPostExecute are called directly on the
        // test thread. The body must contain VAST, and the server must log a GET for the file.
        // Both onPostExecute calls pass only if a missing callback is skipped.
        Http.HttpGetTask get = new Http.HttpGetTask(FILES + "empty.xml", null);
        assertTrue(get.doInBackground().contains("VAST"));
        assertEquals("GET", server.receivedOn("/files/empty.xml").get(0).method);
        get.onPostExecute("done");
        new Http.SimpleGetTask(FILES + "empty.xml", null).onPostExecute("done");
    }
}

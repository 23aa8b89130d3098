/*
 * Loads InteractiveAd slots against a local AdServer whose VastRoutes keep every strategy request
 * body. Each test checks either the page index handed to the load callback or the failure reported
 * to the slot listener. setUp clears VastRoutes.opened and resets the shared SessionHolder, so
 * each test starts with no session and can read request bodies by position. await pumps the main
 * looper while background work finishes, because results are delivered through it.
 */
package ads.vast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import c.k.api.NetAdError;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.AdServer;
import server.VastRoutes;

/** The host loads an interactive ad for a slot; the strategy server stand-in answers. */
@RunWith(RobolectricTestRunner.class)
public class InteractiveAdTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> failures = new ArrayList<>();
    private final List<Integer> pages = new ArrayList<>();
    private AdServer server;

    @Before
    public void setUp() throws Exception {
        server = AdServer.start();
        VastRoutes.opened.clear();
        SessionHolder.instance.started = false;
        SessionHolder.instance.session = null;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Polls up to 400 times, idling the main looper and sleeping 25 ms between checks, for about
     * ten seconds in all before failing with "timed out". The looper has to be idled because
     * callbacks are posted to the main thread.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Waits until the combined count of pages and failures grows past its value from before the
     * call. This lets repeated loads in one test each wait for their own outcome.
     */
    private InteractiveAd load(String slot) throws InterruptedException {
        int before = failures.size() + pages.size();
        InteractiveAd ad = new InteractiveAd(app, slot, "client-1",
                (slotId, e) -> failures.add(slotId + " " + e.code + " " + e.msg));
        ad.load(pages::add);
        await(() -> failures.size() + pages.size() > before);
        return ad;
    }

    @Test
    public void detailPageLoadsInTheAdsWebViewAndFirstServiceTimeIsSentBack() throws Exception {
        InteractiveAd ad = load("slot-quiz");
        assertEquals("[0]", pages.toString());
        // The detail page is loaded into the WebView held by the ad's bridge, over https.
        assertEquals("https://127.0.0.1:18687/files/quiz.html", shadowOf(ad.bridge.cw()).getLastLoadedUrl());
        // The first body posted to /strategy is JSON carrying the slot, the client id and the
        // session id under the keys amomwg, rydmmvc and rydm.
        JSONObject sent = new JSONObject(VastRoutes.opened.get("/strategy").get(0));
        assertEquals("slot-quiz", sent.getString("amomwg"));
        assertEquals("client-1", sent.getString("rydmmvc"));
        assertEquals(SessionHolder.instance.getId(), sent.getString("rydm"));

        // The server's first service time is kept (prefs) and sent back as "iihfg" and "oxmfdzf".
        String firstServed = new StrategyFetcher(app, "any", "k").firstServiceTime;
        // A fresh StrategyFetcher reads the stored first service time, which must look like a date
        // followed by more text.
        assertTrue(firstServed.matches("\\d{4}-\\d\\d-\\d\\d .*"));
        load("slot-quiz");
        // The second load's body, at index 1, must send the stored value back under both keys.
        JSONObject again = new JSONObject(VastRoutes.opened.get("/strategy").get(1));
        assertEquals(firstServed, again.getString("iihfg"));
        assertEquals(firstServed, again.getString("oxmfdzf"));
    }

    @Test
    public void noFillReachesTheListener() throws Exception {
        // An unknown slot and a slot whose page is empty both reach the listener as code 1002 "no
        // fill".
        load("slot-unknown");
        load("slot-empty-page");
        InteractiveAd ad = new InteractiveAd(app, "slot-x", "k", (slotId, e) -> failures.add(slotId + " " + e.code + " " + e.msg));
        // Drives StrategyCallback directly. An answer that cannot be decrypted and a server error
        // both map to the same 1002 failure, and neither produces a page.
        StrategyCallback answer = new StrategyCallback(new StrategyFetcher(app, "slot-x", "k"), new InteractiveAdCallback(ad));
        answer.onSuccess("not an encrypted answer");
        answer.onError(500, new IllegalStateException("server down"));
        assertEquals("[slot-unknown 1002 no fill, slot-empty-page 1002 no fill, slot-x 1002 no fill, slot-x 1002 no fill]",
                failures.toString());
        assertTrue(pages.isEmpty());
    }
}

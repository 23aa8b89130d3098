package ads.vast;

import static ads.vast.InteractiveAdTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import c.k.manager.extral.DexBridging;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AdServer;
import server.VastRoutes;

/** Events reported through DexBridging reach the analytics server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private AdServer server;

    @Before
    public void setUp() throws Exception {
        server = AdServer.start();
        VastRoutes.opened.clear();
        EventReporter.instance = null;
        SessionHolder.instance.started = false;
        SessionHolder.instance.session = null;
        AnalyticsHelper.getInstance().channelCode = null;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String sent() throws Exception {
        await(() -> VastRoutes.opened.containsKey("/analysis"));
        return new JSONObject(VastRoutes.opened.get("/analysis").get(0)).getString("logData");
    }

    @Test
    public void eventWaitsForSessionAndChannelThenIsSent() throws Exception {
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.android.vending");
        DexBridging.eventReport(app, "appStart");
        String log = sent();
        assertTrue(log, log.contains("\"event\":\"appStart\"") && log.contains("\"channel_code\":\"com.android.vending\""));
        assertTrue(log, log.contains("\u0001" + SessionHolder.instance.getId() + "\u0001"));
        assertFalse(log, log.matches("(?s).*\\{[0-9a-f-]{36}}.*"));
        assertNull(EventReporter.instance.retryTimer);
    }

    @Test
    public void withoutSessionAndChannelTheQueueIsFlushedAfter15Seconds() throws Exception {
        // The session never opens here.
        SessionHolder.instance.started = true;
        DexBridging.eventReport(app, "appToBack");
        EventReporter reporter = EventReporter.instance;
        new ReportFlushTask(reporter, System.currentTimeMillis()).run();
        assertFalse(reporter.channelReady);
        assertFalse(VastRoutes.opened.containsKey("/analysis"));

        new ReportFlushTask(reporter, System.currentTimeMillis() - 15000L).run();
        String log = sent();
        assertTrue(log, log.contains("\"channel_code\":\"\"") && log.contains("\"event\":\"appToBack\""));
        assertFalse(log, log.matches("(?s).*\\{[0-9a-f-]{36}}.*"));
        assertEquals(1, server.receivedOn("/analysis").size());
    }
}

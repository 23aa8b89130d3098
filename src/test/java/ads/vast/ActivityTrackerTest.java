/*
 * Checks under Robolectric that stopping the SDK's video and interstitial activities reports
 * nothing, while stopping a plain activity queues an "appToBack" payload. setUp clears the
 * reporter and restarts the session, so each test begins with no reporter. tearDown cancels the
 * flush timer that a report starts.
 */
package ads.vast;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import c.k.ad.activity.SLFInterstitialActivity;
import c.k.ad.activity.SLFVideoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The SDK's start registers the tracker; the host's last activity stopping is "appToBack". */
@RunWith(RobolectricTestRunner.class)
public class ActivityTrackerTest {
    @Before
    public void setUp() {
        EventReporter.instance = null;
        // started is cleared so that start runs again for this test's application.
        SessionHolder.instance.started = false;
        SessionHolder.instance.start(RuntimeEnvironment.getApplication());
    }

    @Test
    public void lastStopReportsAppToBackExceptForTheAdActivities() {
        Robolectric.buildActivity(SLFVideoActivity.class, new Intent().putExtra(SLFVideoActivity.EXTRA_AD,
                VastVideoTest.response(null, VastVideoTest.MEDIA))).setup().pause().stop();
        Robolectric.buildActivity(SLFInterstitialActivity.class).setup().pause().stop();
        // A still-null reporter shows that neither ad activity led to an eventReport call.
        assertNull(EventReporter.instance);

        Robolectric.buildActivity(Activity.class).setup().pause().stop();
        // The payload is read from the reporter's first queued entry.
        String payload = (String) EventReporter.instance.pendingTemplates.get(0);
        assertTrue(payload, payload.contains("\"event\":\"appToBack\""));
    }

    @After
    public void tearDown() {
        if (EventReporter.instance != null && EventReporter.instance.retryTimer != null) {
            EventReporter.instance.retryTimer.cancel();
        }
    }
}

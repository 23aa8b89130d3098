/*
 * Plays the host around KwaiMgr and the two adapters. Before each test it sets
 * UnityPlayer.currentActivity and seeds KwaiAdSDK.bids with a price per placement id. Listeners
 * are dynamic proxies that record each call as its method name plus arguments. Callbacks are
 * posted to the main looper, so each step is followed by idle() before its events count, and
 * events is compared as one ordered list at the end.
 */
package com.facebook.ads.kwai;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import com.facebook.ads.TPOVB.TPOVBAdListener;
import com.kwai.network.sdk.KwaiAdSDK;
import com.kwai.network.sdk.loader.business.interstitial.data.KwaiInterstitialAd;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The Unity side: it sets the current activity, hands in the listeners and calls the bridge. */
@RunWith(RobolectricTestRunner.class)
public class KwaiAdaptersTest {
    private final List<String> events = new ArrayList<>();
    /**
     * One recording proxy serves every adapter in a test, so its calls land in the same events
     * list as the init callbacks.
     */
    private final TPOVBAdListener listener = record(TPOVBAdListener.class);

    @Before
    public void unityStarts() {
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        KwaiAdSDK.bids.put("inter-1", "1.25");
        KwaiAdSDK.bids.put("video-1", "0.8");
    }

    @Test
    public void initReportsSuccessAndRefusal() {
        KwaiMgr.init("app-1", "token", true, record(KwaiMgr.InitCallback.class));
        idle();
        KwaiMgr.init("", "token", true, record(KwaiMgr.InitCallback.class));
        idle();
        // A valid init reports onSuccess; an empty appId is refused with code 1001 and a message.
        assertEquals(asList("onSuccess", "onFail[1001, appId is empty]"), events);
    }

    @Test
    public void interstitialLoadsReloadsBidsAndShows() {
        KwaiMgr.init("app-1", "token", false, null);
        KwaiInterstitiaAdapter adapter = new KwaiInterstitiaAdapter("inter-1");
        adapter.setListener(listener);
        // Calling show before any load reports onAdShowFailed with -1 instead of throwing.
        adapter.show();
        adapter.load();
        idle();
        KwaiInterstitialAd first = adapter.ad;
        // A second load replaces adapter.ad: the first ad is no longer ready, and the bid win only
        // reaches the new ad's bid controller.
        adapter.load();
        idle();
        assertFalse(first.isReady());
        assertTrue(adapter.isReady());
        adapter.sendBidWin();
        assertEquals("win", adapter.ad.getBidController().result);
        assertNull(first.getBidController().result);
        adapter.show();
        idle();
        // Tapping the ad (child 1) and then the close button (child 0) gives onAdClicked and then
        // onAdClosed, after which the adapter has nothing ready.
        tap(1);
        tap(0);
        assertFalse(adapter.isReady());
        assertEquals(asList("onAdShowFailed[-1, no available ad]", "onAdLoaded[1.25]", "onAdLoaded[1.25]",
                "onAdShow", "onAdClicked", "onAdClosed"), events);
    }

    @Test
    public void videoLoadsShowsAndRewards() {
        KwaiMgr.init("app-1", "token", false, null);
        KwaiVideoAdapter adapter = new KwaiVideoAdapter("video-1", null);
        adapter.setListener(listener);
        adapter.load();
        idle();
        adapter.sendBidLose();
        assertEquals("lose", adapter.ad.getBidController().result);
        adapter.show();
        idle();
        tap(1);
        tap(0);
        // The video adapter also reports onReward, between onAdShow and the click.
        assertEquals(asList("onAdLoaded[0.8]", "onAdShow", "onReward", "onAdClicked", "onAdClosed"), events);
    }

    @Test
    public void aFailedLoadLeavesNothingToShow() {
        KwaiMgr.init("app-1", "token", false, null);
        // An empty placement id fails the load with 2002, so the later show finds no ad.
        KwaiVideoAdapter adapter = new KwaiVideoAdapter("");
        adapter.setListener(listener);
        adapter.load();
        idle();
        adapter.show();
        assertEquals(asList("onAdLoadFailed[2002, placement id is empty]", "onAdShowFailed[-1, no available ad]"), events);
    }

    /**
     * Makes a JDK dynamic proxy whose handler appends the method name, plus the arguments in
     * brackets when there are any, and returns null. It only fits interfaces whose methods return
     * void or an object, because a null cannot stand for a primitive.
     */
    private <T> T record(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            events.add(m.getName() + (a == null ? "" : Arrays.toString(a)));
            return null;
        }));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The user taps the shown ad (1) or its close button (0). */
    private static void tap(int child) {
        // Clicks the given child inside the view added most recently to the activity's content
        // view.
        ViewGroup content = UnityPlayer.currentActivity.findViewById(android.R.id.content);
        ((ViewGroup) content.getChildAt(content.getChildCount() - 1)).getChildAt(child).performClick();
    }
}

/*
 * Drives the Kwai MAX adapter the way AppLovin would: the adapter class is loaded by name and
 * initialised, and then interstitial and rewarded ads are loaded and shown. Every listener
 * callback becomes one text line in a shared events list. One proxy, backed by the custom and
 * server Bundles, serves as both the response parameters and the initialisation parameters, so a
 * test changes what the adapter reads by writing to those Bundles before a call. Callbacks are
 * posted to the main looper, so each test drains it with idle() between calls and compares the
 * whole ordered list at the end.
 */
package com.kwai.network.maxadapter;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;

import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.adapter.MaxAdapter;
import com.applovin.mediation.adapter.MaxInterstitialAdapter;
import com.applovin.mediation.adapter.MaxRewardedAdapter;
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.mediation.adapters.MediationAdapterBase;
import com.applovin.sdk.AppLovinSdk;
import com.kwai.network.sdk.KwaiAdSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** AppLovin's side: it loads the adapter by class name and calls it with its parameters. */
@RunWith(RobolectricTestRunner.class)
public class KwaiMaxAdapterTest {
    /**
     * Every recording listener appends to this list in call order. Setup's own initialisation
     * leaves one success line in it, and most tests expect that line first.
     */
    private final List<String> events = new ArrayList<>();
    private final MaxInterstitialAdapterListener interstitial = record(MaxInterstitialAdapterListener.class);
    private final MaxRewardedAdapterListener rewarded = record(MaxRewardedAdapterListener.class);
    private final Bundle custom = new Bundle();
    private final Bundle server = new Bundle();
    /**
     * Answers getCustomParameters with custom, getServerParameters with server, any other boolean
     * getter with false and everything else with null, so the adapter sees only what the tests put
     * into the two Bundles.
     */
    private final MaxAdapterResponseParameters parameters = (MaxAdapterResponseParameters) Proxy.newProxyInstance(
            getClass().getClassLoader(), new Class<?>[]{MaxAdapterResponseParameters.class, MaxAdapterInitializationParameters.class},
            (p, m, a) -> m.getName().equals("getCustomParameters") ? custom
                    : m.getName().equals("getServerParameters") ? server : m.getReturnType() == boolean.class ? false : null);
    private Activity activity;
    private MediationAdapterBase adapter;

    @Before
    public void appLovinLoadsTheAdapter() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Loaded by class name through the one-argument AppLovinSdk constructor, so a renamed
        // class or a changed constructor fails here at run time rather than at compile time.
        adapter = (MediationAdapterBase) Class.forName("com.kwai.network.maxadapter.KwaiMaxAdapter")
                .getConstructor(AppLovinSdk.class).newInstance(AppLovinSdk.getInstance(activity));
        // tag-1 gets a bid of 2.5, so loads for it fill; a placement with no entry in bids gets no
        // fill.
        KwaiAdSDK.bids.put("tag-1", "2.5");
        custom.putString("appId", "app-1");
        custom.putString("tagId", "tag-1");
        // Setup already initialises once with a non-empty appId, which records the first
        // INITIALIZED_SUCCESS line.
        initialize();
    }

    @Test
    public void initializeReadsKwaiInitializeAndReportsRefusal() {
        // This second initialisation on the same adapter uses an empty appId. The expected list
        // shows the refusal reaching MAX as INITIALIZED_FAILURE with the SDK's own message.
        custom.putString("appId", "");
        initialize();
        assertEquals(asList("onCompletion INITIALIZED_SUCCESS null", "onCompletion INITIALIZED_FAILURE appId is empty"), events);
    }

    @Test
    public void interstitialLoadsAndShows() {
        ((MaxInterstitialAdapter) adapter).loadInterstitialAd(parameters, activity, interstitial);
        // Runs the posted load callback before show is called.
        idle();
        ((MaxInterstitialAdapter) adapter).showInterstitialAd(parameters, activity, interstitial);
        idle();
        // Clicks the ad view and then its close button, which gives Clicked followed by Hidden in
        // the expected list.
        tap(1);
        tap(0);
        assertEquals(asList("onCompletion INITIALIZED_SUCCESS null", "onInterstitialAdLoaded", "onInterstitialAdDisplayed",
                "onInterstitialAdClicked", "onInterstitialAdHidden"), events);
    }

    @Test
    public void rewardedLoadsShowsAndRewards() {
        // The reward comes from the server parameters: amount 10 and currency "coins" become the
        // line "onUserRewarded 10 coins".
        server.putLong("amount", 10L);
        server.putString("currency", "coins");
        ((MaxRewardedAdapter) adapter).loadRewardedAd(parameters, activity, rewarded);
        idle();
        ((MaxRewardedAdapter) adapter).showRewardedAd(parameters, activity, rewarded);
        idle();
        tap(1);
        tap(0);
        assertEquals(asList("onCompletion INITIALIZED_SUCCESS null", "onRewardedAdLoaded", "onRewardedAdDisplayed",
                "onUserRewarded 10 coins", "onRewardedAdClicked", "onRewardedAdHidden"), events);
    }

    @Test
    public void failuresReachMaxWithKwaisCodeAndMessage() {
        // Drops setup's success line so that only this test's own calls are compared.
        events.clear();
        ((MaxRewardedAdapter) adapter).showRewardedAd(parameters, activity, rewarded);
        // This placement has no bid entry, so the interstitial load reports 2003 "no fill". The
        // rewarded show just before it, with nothing loaded, has already failed with -5205.
        custom.putString("tagId", "tag-without-fill");
        ((MaxInterstitialAdapter) adapter).loadInterstitialAd(parameters, activity, interstitial);
        // Restored before the rewarded load so that this load fills.
        custom.putString("tagId", "tag-1");
        ((MaxRewardedAdapter) adapter).loadRewardedAd(parameters, activity, rewarded);
        idle();
        ((MaxRewardedAdapter) adapter).showRewardedAd(parameters, activity, rewarded);
        ((MaxRewardedAdapter) adapter).showRewardedAd(parameters, activity, rewarded);
        // Both shows' callbacks run here. The first displays and rewards "0 " with an empty label,
        // because server holds no amount or currency in this test. The second fails with 3001.
        idle();
        assertEquals(asList("onRewardedAdDisplayFailed -5205 Ad Not Ready", "onInterstitialAdLoadFailed 2003 no fill",
                "onRewardedAdLoaded", "onRewardedAdDisplayed", "onUserRewarded 0 ", "onRewardedAdDisplayFailed 3001 ad is not ready"), events);
    }

    private void initialize() {
        // The double cast goes through Object because the proxy implements both parameter
        // interfaces while the field is typed as the response one. Each call gets a fresh
        // recording completion listener.
        adapter.initialize((MaxAdapterInitializationParameters) (Object) parameters, activity, record(MaxAdapter.OnCompletionListener.class));
        idle();
    }

    private <T> T record(Class<T> type) {
        // Builds a proxy for any listener interface. Each method call on it records one line: the
        // method name, then each argument, with a MaxError written as code and message and a
        // MaxReward as amount and label. A call with no arguments gives just the name, as in
        // "onInterstitialAdLoaded".
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            StringBuilder event = new StringBuilder(m.getName());
            for (Object arg : a == null ? new Object[0] : a) {
                event.append(' ').append(arg instanceof MaxError ? ((MaxError) arg).getCode() + " " + ((MaxError) arg).getMessage()
                        : arg instanceof MaxReward ? ((MaxReward) arg).getAmount() + " " + ((MaxReward) arg).getLabel() : arg);
            }
            // Records the line and returns null, so the proxied listener methods are expected to
            // return void.
            return events.add(event.toString()) ? null : null;
        }));
    }

    private static void idle() {
        // Runs the tasks already due on the main looper, which is where the SDK posts its
        // callbacks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The user taps the shown ad (1) or its close button (0). */
    private void tap(int child) {
        // The shown ad is taken to be the last child added under the activity's content view, with
        // the ad view at index 1 and the close button at index 0. A different view layout breaks
        // this lookup.
        ViewGroup content = activity.findViewById(android.R.id.content);
        ((ViewGroup) content.getChildAt(content.getChildCount() - 1)).getChildAt(child).performClick();
    }
}

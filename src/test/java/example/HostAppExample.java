/*
 * Walks through the SDK as its host apps would, against the local AdServer. First comes the host
 * app: FBLib login, strategy and GAID, the OSDK splash, a VAST video, interactive ads, an event
 * report and the overlay. Then a Unity host uses KwaiMgr and the Kwai adapters, and AppLovin uses
 * the Kwai MAX adapter. Results are printed with an "example| " prefix rather than asserted, and
 * listeners are proxies that print every call. The activity field is set in hostApp and reused by
 * the later parts and by tap, so hostApp must run first.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import ads.vast.AdId;
import ads.vast.AdResponse;
import ads.vast.DownloadTask;
import ads.vast.InteractiveAd;
import ads.vast.OverlayManager;
import ads.vast.VastLoader;

import c.k.ad.activity.SLFVideoActivity;
import c.k.api.IInteractiveListener;
import c.k.manager.extral.DexBridging;

import com.applovin.mediation.adapter.MaxAdapter;
import com.applovin.mediation.adapter.MaxInterstitialAdapter;
import com.applovin.mediation.adapter.MaxRewardedAdapter;
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.mediation.adapters.MediationAdapterBase;
import com.applovin.sdk.AppLovinSdk;
import com.facebook.ads.TPOVB.TPOVBAdListener;
import com.facebook.ads.kwai.KwaiInterstitiaAdapter;
import com.facebook.ads.kwai.KwaiMgr;
import com.facebook.ads.kwai.KwaiVideoAdapter;
import com.facebook.internal.lib.FBLib;
import com.google.gson.JsonObject;
import com.kwai.network.sdk.KwaiAdSDK;
import com.open.show.R;
import com.open.show.ShowWActivity;
import com.privaria.open.cfg.OSDK;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import server.AdServer;
import server.FBLibRoutes;
import server.VastRoutes;

/**
 * The start: plays the host app, and the Unity and AppLovin hosts' parts, against the server
 * stand-in, calling the SDK's entry points as a host would and printing what each one returns.
 */
@RunWith(RobolectricTestRunner.class)
public class HostAppExample {
    /**
     * Files come over plain HTTP on 18686, while the VAST document below is fetched over HTTPS on
     * 18687.
     */
    static final String FILES = "http://127.0.0.1:18686/files/";
    Activity activity;

    static void print(String line) {
        System.out.println("example| " + line);
    }

    /**
     * Unlike an asserting wait, this one never fails. After 1000 rounds of draining the main
     * looper and sleeping 10 ms, about 10 s, it returns and the run continues with whatever has
     * arrived.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** A listener of the given type that prints each call it gets. */
    static <T> T printing(Class<T> type, String who) {
        // Returns null for every call, so it suits void listener methods only. A null args array
        // means a call with no arguments, printed as "()".
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            print(who + "." + method.getName() + (args == null ? "()" : Arrays.toString(args)));
            return null;
        }));
    }

    /** The user taps the SDK's last shown ad view (1) or its close button (0). */
    void tap(int child) {
        // Drained before the lookup so a view the SDK has posted is attached, and again after the
        // click so the click's callbacks print before the next step.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup content = activity.findViewById(android.R.id.content);
        ((ViewGroup) content.getChildAt(content.getChildCount() - 1)).getChildAt(child).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void run() throws Exception {
        // Stopped in finally so that a failure mid-run still shuts the server down.
        AdServer server = AdServer.start();
        try {
            hostApp(server);
            unity();
            appLovin();
            // Moves the looper clock 31 s so that delayed tasks run, then waits for more than six
            // server events before printing their names.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(31));
            await(() -> FBLibRoutes.events.size() > 6);
            StringBuilder events = new StringBuilder();
            // Copied to an array first because server threads may still be adding events while
            // this loop reads.
            for (JsonObject event : FBLibRoutes.events.toArray(new JsonObject[0])) {
                events.append(event.get("ls").getAsString()).append(' ');
            }
            print("server's event log received: " + events);
        } finally {
            server.stop();
        }
    }

    void hostApp(AdServer server) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The device: the host app was installed from the Play Store.
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.android.vending");
        FBLib.onApplicationCreate(app);
        ActivityController<Activity> main = Robolectric.buildActivity(Activity.class).create();
        activity = main.get();
        OSDK.initSDK("app-demo", "key-1", "com.host.app", "ch-1", "tag-1");
        OSDK.initAct(activity);
        main.start().resume();
        print("OSDK.initSDK/initAct: host activity registered, usage timer started");

        // The three slots hold the login token, the strategy id and the GAID code. Each callback
        // fills its slot, and the wait ends once all three are set; the token is then passed back
        // through setToken.
        Object[] done = new Object[3];
        FBLib.login((ok, user) -> print("FBLib.login -> " + ok + ", uid " + user.uid + ", token " + (done[0] = user.tk)));
        FBLib.fetchRemoteStrategy("app-demo", (ok, list) -> print("FBLib.fetchRemoteStrategy -> " + ok + ", "
                + list.length + " strategies, getStrategyId " + (done[1] = FBLib.getStrategyId())));
        FBLib.initGAID(code -> print("FBLib.initGAID -> " + (done[2] = code)));
        await(() -> done[0] != null && done[1] != null && done[2] != null);
        FBLib.setToken((String) done[0]);
        FBLib.track("example_event", "step", 1);
        FBLib.trackImmediately("example_started");

        // One ad with a content page. The splash ends by starting ShowWActivity, which is then
        // built from that same intent to print what it loads and to be closed.
        OSDK.initSplash("{\"ads\":[{\"url\":\"" + FILES + "splash3.html\",\"adId\":\"a3\",\"adContent\":\"" + FILES + "page3.html\"}]}");
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent splash = shadowOf(activity).getNextStartedActivity();
        ShowWActivity show = Robolectric.buildActivity(ShowWActivity.class, splash).setup().get();
        print("OSDK.initSplash -> ShowWActivity shows " + shadowOf((WebView) show.findViewById(R.id.wShow)).getLastLoadedUrl());
        show.findViewById(R.id.ivClose).performClick();
        print("ShowWActivity close -> finishing " + show.isFinishing());

        Object[] vast = new Object[1];
        // Only the ad id and the VAST URL are named here. The callback stores whatever ad it gets,
        // and the wait ends on any non-null ad without checking ok.
        VastLoader.load(app, new AdResponse(new AdId("ad-1"), null, null, null, "https://127.0.0.1:18687/files/vast.xml",
                null, 1, null, null, null, null, null, null), "1.0", (ok, ad, message, code) -> vast[0] = ad);
        await(() -> vast[0] != null);
        AdResponse ad = (AdResponse) vast[0];
        print("VastLoader.load -> " + ad.title + ", media " + ad.mediaUrl + ", " + ad.duration + " s");
        // The media file is expected to appear in the download cache. The wait ends once it
        // exists, or after the await limit.
        File prefetched = DownloadTask.cacheFile(app, ad.mediaUrl);
        await(prefetched::isFile);
        // The device's decoder: a 1 s video that starts rendering at once.
        ShadowMediaPlayer.MediaInfo media = new ShadowMediaPlayer.MediaInfo(1000, 0);
        media.scheduleInfoAtOffset(1, 3, 0);
        // The media info is registered under the cached file's path, so it applies only if the
        // player is given that local file.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(prefetched.getPath()), media);
        // show only starts the activity, which is built from the intent taken off the
        // application's started-activity queue. Its surface is then made available by hand, and
        // 1.5 s of looper time covers the 1 s video before destroy.
        SLFVideoActivity.show(app, ad, printing(SLFVideoActivity.VideoAdListener.class, "video"));
        ActivityController<SLFVideoActivity> video = Robolectric.buildActivity(SLFVideoActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        video.get().player.videoLayout.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 64, 36);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1500));
        video.destroy();

        // One listener serves both interactive ads and prints the slot id and the error code and
        // message it receives.
        IInteractiveListener noFill = (slotId, error) -> print("InteractiveAd.load -> " + slotId + ": " + error.code + " " + error.msg);
        InteractiveAd interactive = new InteractiveAd(app, "slot-quiz", "key-1", noFill);
        // The load callback prints the page index and the last URL loaded into the WebView
        // returned by interactive.bridge.cw(). The wait ends once interactive.webView is set.
        interactive.load(index -> print("InteractiveAd.load -> page " + index + " of " + shadowOf(interactive.bridge.cw()).getLastLoadedUrl()));
        await(() -> interactive.webView != null);
        // A second slot loaded with no page callback; any error goes to noFill.
        new InteractiveAd(app, "slot-none", "key-1", noFill).load(null);
        DexBridging.eventReport(activity, "example_open");
        // VastRoutes.opened is keyed by request path; the wait ends once the event report has
        // reached /analysis.
        await(() -> VastRoutes.opened.containsKey("/analysis"));
        print("DexBridging.eventReport -> analytics server received " + VastRoutes.opened.get("/analysis").size() + " report");

        // The overlay is shown with a text and the looper drained so its container can attach. It
        // is then dismissed, and the container is printed as it stands afterwards.
        OverlayManager overlay = new OverlayManager(activity);
        overlay.loadingView.setText("Loading");
        overlay.show();
        shadowOf(Looper.getMainLooper()).idle();
        print("OverlayManager.show -> overlay attached " + overlay.container.isAttachedToWindow());
        overlay.dismiss();
        print("OverlayManager.dismiss -> overlay " + overlay.container);
    }

    void unity() {
        // Set to the host activity, the one tap searches, before any Unity-side call.
        UnityPlayer.currentActivity = activity;
        // Both placements get a bid, 1.25 for inter-1 and 0.8 for video-1, so both loads fill.
        KwaiAdSDK.bids.put("inter-1", "1.25");
        KwaiAdSDK.bids.put("video-1", "0.8");
        KwaiMgr.init("app-1", "token", false, printing(KwaiMgr.InitCallback.class, "KwaiMgr.init"));
        // Runs the posted init callback before the adapters load.
        shadowOf(Looper.getMainLooper()).idle();
        KwaiInterstitiaAdapter interstitial = new KwaiInterstitiaAdapter("inter-1");
        interstitial.setListener(printing(TPOVBAdListener.class, "interstitial"));
        // Each adapter is loaded and the looper drained so the load result arrives; then it is
        // shown and tapped on the ad (1) and its close button (0).
        interstitial.load();
        shadowOf(Looper.getMainLooper()).idle();
        interstitial.show();
        tap(1);
        tap(0);
        KwaiVideoAdapter rewarded = new KwaiVideoAdapter("video-1");
        rewarded.setListener(printing(TPOVBAdListener.class, "rewarded"));
        rewarded.load();
        shadowOf(Looper.getMainLooper()).idle();
        rewarded.show();
        tap(1);
        tap(0);
    }

    void appLovin() throws Exception {
        // tagId is inter-1 for both the interstitial and the rewarded ad, a placement that already
        // has a bid from unity(). The amount and currency go to the server parameters.
        Bundle custom = new Bundle();
        custom.putString("appId", "app-1");
        custom.putString("tagId", "inter-1");
        Bundle serverParameters = new Bundle();
        serverParameters.putLong("amount", 10L);
        serverParameters.putString("currency", "coins");
        MaxAdapterResponseParameters parameters = (MaxAdapterResponseParameters) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {MaxAdapterResponseParameters.class, MaxAdapterInitializationParameters.class},
                (p, m, a) -> m.getName().equals("getCustomParameters") ? custom
                        : m.getName().equals("getServerParameters") ? serverParameters : m.getReturnType() == boolean.class ? false : null);
        // Loaded by name through the AppLovinSdk constructor and initialised with a printing
        // completion listener. The loads and shows below follow the same drain, show and tap
        // pattern as the Unity part.
        MediationAdapterBase adapter = (MediationAdapterBase) Class.forName("com.kwai.network.maxadapter.KwaiMaxAdapter")
                .getConstructor(AppLovinSdk.class).newInstance(AppLovinSdk.getInstance(activity));
        adapter.initialize((MaxAdapterInitializationParameters) (Object) parameters, activity,
                printing(MaxAdapter.OnCompletionListener.class, "MAX initialize"));
        MaxInterstitialAdapterListener interstitial = printing(MaxInterstitialAdapterListener.class, "MAX interstitial");
        ((MaxInterstitialAdapter) adapter).loadInterstitialAd(parameters, activity, interstitial);
        shadowOf(Looper.getMainLooper()).idle();
        ((MaxInterstitialAdapter) adapter).showInterstitialAd(parameters, activity, interstitial);
        tap(1);
        tap(0);
        MaxRewardedAdapterListener rewarded = printing(MaxRewardedAdapterListener.class, "MAX rewarded");
        ((MaxRewardedAdapter) adapter).loadRewardedAd(parameters, activity, rewarded);
        shadowOf(Looper.getMainLooper()).idle();
        ((MaxRewardedAdapter) adapter).showRewardedAd(parameters, activity, rewarded);
        tap(1);
        tap(0);
    }
}

package com.kwai.network.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.kwai.network.sdk.api.KwaiAdLoaderManager;
import com.kwai.network.sdk.api.SdkConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Kwai ad SDK (not served): no network; the bid price each placement gets is in
 * {@link #bids}, filled by whoever plays the ad network. Callbacks run on the main looper.
 */
public class KwaiAdSDK {
    public static final String SDK_VERSION = "stand-in";
    /** Placement id to the bid price the network answers with; a placement without one gets no fill. */
    public static final Map<String, String> bids = new HashMap<>();
    public static boolean initialized;
    private static final KwaiAdLoaderManager loaderManager = new KwaiAdLoaderManager();

    /** An empty app id is refused; a refused init leaves the SDK uninitialised. */
    public static void init(Context context, SdkConfig config) {
        boolean ok = initialized = !TextUtils.isEmpty(config.appId);
        post(() -> {
            if (ok) {
                config.initCallback.onSuccess();
            } else {
                config.initCallback.onFail(1001, "appId is empty");
            }
        });
    }

    public static KwaiAdLoaderManager getKwaiAdLoaderManager() {
        return loaderManager;
    }

    public static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}

/*
 * Starts the Kwai ad SDK with an app id, token and debug flag, and reports the result through a
 * caller-given InitCallback. The callback is kept in a static field and read only when the SDK
 * answers. A second init call therefore replaces the callback that an earlier, still pending init
 * would report to.
 */
package com.facebook.ads.kwai;

import com.kwai.network.sdk.KwaiAdSDK;
import com.kwai.network.sdk.api.KwaiInitCallback;
import com.kwai.network.sdk.api.SdkConfig;
import com.unity3d.player.UnityPlayer;

public class KwaiMgr {





    public static void init(String appId, String token, boolean debug,InitCallback callback)
    {
        KwaiMgr.initCallback = callback;
        // Uses the application context of Unity's current activity, so an activity must exist when
        // init is called.
        KwaiAdSDK.init(UnityPlayer.currentActivity.getApplicationContext(), new SdkConfig.Builder()
                .appId(appId)
                .token(token)
                .debug(debug)
                // KwaiInitCallback
                .setInitCallback(new KwaiInitCallback() {

                    @Override
                    public void onSuccess() {
                        // The null check lets a caller pass no callback and ignore the result.
                        if(initCallback != null)
                            initCallback.onSuccess();
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        if(initCallback != null)
                            initCallback.onFail(code,msg);
                    }
                })
                .build());
    }
    public static InitCallback initCallback;
    public interface  InitCallback{
        void onSuccess();
        void onFail(int code, String msg);
    }
}

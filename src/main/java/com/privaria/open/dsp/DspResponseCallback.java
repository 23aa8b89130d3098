/*
 * Handles the reply to a DSP request. It stores the responses, then picks the first response whose
 * H5 URL maps to a complete AdConfig in AdManager.cacheBySplash. It tracks events along the way
 * and hands the chosen config, or null, to the callback.
 */
package com.privaria.open.dsp;

import com.facebook.internal.lib.FBLib;
import com.facebook.internal.net.bean.FBDSPRes;
import com.facebook.internal.net.util.YYZNetCallback;

import app.webview.AdManager;

import core.AdConfig;

import app.tracking.DeviceUtils;

public final class DspResponseCallback implements YYZNetCallback<FBDSPRes[]> {
    public final DspState dspState;
    public final DspState.DspCallback callback;

    public DspResponseCallback(DspState dspState, DspState.DspCallback callback) {
        this.dspState = dspState;
        this.callback = callback;
    }

    @Override
    public final void OnCompleted(boolean success, FBDSPRes[] response) {
        FBDSPRes[] responses = response;
        dspState.responses = responses;
        {
            AdConfig adConfig = null;
            // Lazily creates the shared instance; the loop below reads that instance's array.
            if (DspState.instance == null) {
                DspState.instance = new DspState();
            }
            responses = DspState.instance.responses;
            // A null or empty array only emits get_nova_ad_failed, and the callback is not
            // invoked.
            if (responses != null && responses.length > 0) {
                // Use the first response whose cached splash config is complete.
                for (int i = 0; i < responses.length; ++i) {
                    String url = responses[i].getH5().getUrl();
                    if (!AdManager.cacheBySplash.containsKey(url)) {
                        FBLib.trackImmediately("get_nova_ad_url_failed", "url", url);
                    } else {
                        adConfig = (AdConfig) AdManager.cacheBySplash.get(url);
                        // Incomplete entries are evicted, and adConfig is reset so a rejected
                        // config is not delivered.
                        if (adConfig == null || DeviceUtils.isNullOrEmpty(adConfig.adId) || DeviceUtils.isNullOrEmpty(adConfig.adContent)) {
                            FBLib.trackImmediately("get_nova_ad_config_failed", "url", url);
                            AdManager.cacheBySplash.remove(url);
                            adConfig = null;
                        } else {
                            // Example: if the first URL is uncached and the second is complete,
                            // one failure is tracked and the second is chosen.
                            adConfig.stat = responses[i].getH5().getStat();
                            break;
                        }
                    }
                }
                // A non-null adConfig means the loop broke on a complete entry; callback must be
                // an AdManager.NovaAdListener, and it gets null when nothing qualified.
                if (adConfig != null) {
                    FBLib.trackImmediately("get_nova_ad_suc");
                }
                ((AdManager.NovaAdListener) callback).onAdConfig(adConfig);
            } else {
                FBLib.trackImmediately("get_nova_ad_failed");
            }
        }
    }
}

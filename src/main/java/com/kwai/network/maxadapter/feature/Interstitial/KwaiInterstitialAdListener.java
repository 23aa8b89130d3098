/*
 * Relays show-time events from a Kwai interstitial ad to the MAX interstitial adapter listener,
 * writing each event to the shared log listener first. Click, show, close and show failure each
 * map to exactly one MAX callback, while playback completion is only logged. Both collaborators
 * are required at construction and are used later without null checks.
 */
package com.kwai.network.maxadapter.feature.Interstitial;

import androidx.annotation.NonNull;

import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener;
import com.kwai.network.maxadapter.feature.base.interf.ILogListener;
import com.kwai.network.sdk.constant.KwaiError;
import com.kwai.network.sdk.loader.business.interstitial.interf.IKwaiInterstitialAdListener;

public class KwaiInterstitialAdListener implements IKwaiInterstitialAdListener {

    @NonNull
    private final ILogListener mLogListener;
    @NonNull
    private final MaxInterstitialAdapterListener mMaxInterstitialAdapterListener;

    public KwaiInterstitialAdListener(@NonNull ILogListener logListener, @NonNull MaxInterstitialAdapterListener mMaxInterstitialAdapterListener) {
        this.mLogListener = logListener;
        this.mMaxInterstitialAdapterListener = mMaxInterstitialAdapterListener;
    }

    @Override
    public void onAdClick() {
        mLogListener.logInfo("onAdClick");
        mMaxInterstitialAdapterListener.onInterstitialAdClicked();
    }

    @Override
    public void onAdClose() {
        mLogListener.logInfo("onAdClose");
        mMaxInterstitialAdapterListener.onInterstitialAdHidden();
    }

    @Override
    public void onAdPlayComplete() {
        mLogListener.logInfo("onAdPlayComplete");
    }

    @Override
    public void onAdShow() {
        mLogListener.logInfo("onAdShow");
        mMaxInterstitialAdapterListener.onInterstitialAdDisplayed();
    }

    /**
     * The Kwai error code and message pass unchanged into a MaxAdapterError. The log line
     * concatenates the error object itself, so its toString form is what gets logged after the
     * message text.
     */
    @Override
    public void onAdShowFailed(@NonNull KwaiError error) {
        mLogListener.logInfo("onAdShowFailed code = " + error.getCode() + " error message = " + error);
        mMaxInterstitialAdapterListener.onInterstitialAdDisplayFailed(new MaxAdapterError(error.getCode(), error.getMsg()));
    }
}

/*
 * Passes the outcome of a Kwai interstitial load to MAX. The base class first logs the outcome and
 * records the loaded ad or the error in its public fields. This subclass then reports loaded or
 * load-failed to the MAX interstitial listener. Because the ad is kept in adResult, the loaded
 * KwaiInterstitialAd can be read from this listener after the callback.
 */
package com.kwai.network.maxadapter.feature.Interstitial;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener;
import com.kwai.network.maxadapter.feature.base.abs.AbsAdLoadListener;
import com.kwai.network.maxadapter.feature.base.interf.ILogListener;
import com.kwai.network.sdk.constant.KwaiError;
import com.kwai.network.sdk.loader.business.interstitial.data.KwaiInterstitialAd;

public class KwaiInterstitialAdLoaderListener extends AbsAdLoadListener<KwaiInterstitialAd> {

    @NonNull
    private final MaxInterstitialAdapterListener mMaxInterstitialAdapterListener;

    public KwaiInterstitialAdLoaderListener(@NonNull ILogListener logListener, @NonNull MaxInterstitialAdapterListener mMaxInterstitialAdapterListener) {
        super(logListener);
        this.mMaxInterstitialAdapterListener = mMaxInterstitialAdapterListener;
    }

    @Override
    public void onAdLoadFailed(@Nullable String trackId, @NonNull KwaiError error) {
        // The super call runs first, so mKwaiError is already set when MAX is told about the
        // failure.
        super.onAdLoadFailed(trackId, error);
        mMaxInterstitialAdapterListener.onInterstitialAdLoadFailed(new MaxAdapterError(error.getCode(), error.getMsg()));

    }

    @Override
    public void onAdLoadSuccess(@Nullable String trackId, @NonNull KwaiInterstitialAd ad) {
        super.onAdLoadSuccess(trackId, ad);
        mMaxInterstitialAdapterListener.onInterstitialAdLoaded();
    }


    /**
     * This label starts every log line written by the base class.
     */
    @Override
    protected
    @NonNull
    String adType() {
        return "KwaiInterstitialAd";
    }
}

/*
 * Rewarded counterpart of the interstitial loader listener. The base class logs the outcome and
 * stores the KwaiRewardAd or the KwaiError. The MAX rewarded listener is then told whether the
 * load succeeded or failed. Here the MAX listener is required and is called without a null check,
 * unlike in the show listener.
 */
package com.kwai.network.maxadapter.feature.reward;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener;
import com.kwai.network.maxadapter.feature.base.abs.AbsAdLoadListener;
import com.kwai.network.maxadapter.feature.base.interf.ILogListener;
import com.kwai.network.sdk.constant.KwaiError;
import com.kwai.network.sdk.loader.business.reward.data.KwaiRewardAd;

public class KwaiRewardAdLoaderListener extends AbsAdLoadListener<KwaiRewardAd> {

    @NonNull
    private final MaxRewardedAdapterListener mMaxRewardedAdapterListener;

    public KwaiRewardAdLoaderListener(@NonNull ILogListener logListener, @NonNull MaxRewardedAdapterListener mMaxRewardedAdapterListener) {
        super(logListener);
        this.mMaxRewardedAdapterListener = mMaxRewardedAdapterListener;
    }

    @Override
    public void onAdLoadFailed(@Nullable String trackId, @NonNull KwaiError error) {
        super.onAdLoadFailed(trackId, error);
        mMaxRewardedAdapterListener.onRewardedAdLoadFailed(new MaxAdapterError(error.getCode(), error.getMsg()));
    }

    /**
     * super stores the ad in adResult before MAX is notified, so adResult is already set when
     * onRewardedAdLoaded runs.
     */
    @Override
    public void onAdLoadSuccess(@Nullable String trackId, @NonNull KwaiRewardAd ad) {
        super.onAdLoadSuccess(trackId, ad);
        mMaxRewardedAdapterListener.onRewardedAdLoaded();
    }


    @Override
    protected
    @NonNull
    String adType() {
        return "KwaiRewardAd";
    }
}

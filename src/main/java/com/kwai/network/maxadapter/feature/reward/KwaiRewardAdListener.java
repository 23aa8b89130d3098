/*
 * Forwards Kwai rewarded-ad show events to a MAX rewarded listener. A reward-earned event becomes
 * onUserRewarded, with the reward fetched at that moment. Unlike the interstitial listener, both
 * the MAX listener and the reward supplier may be null. Every MAX call is guarded, so without a
 * MAX listener the events are only logged.
 */
package com.kwai.network.maxadapter.feature.reward;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.applovin.mediation.MaxReward;
import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener;
import com.kwai.network.maxadapter.feature.base.interf.ILogListener;
import com.kwai.network.sdk.constant.KwaiError;
import com.kwai.network.sdk.loader.business.reward.interf.IKwaiRewardAdListener;

public class KwaiRewardAdListener implements IKwaiRewardAdListener {

    @NonNull
    private final ILogListener mLogListener;

    /**
     * This supplier is queried when the reward is earned, not at construction, so the reward it
     * returns is the one current at that moment.
     */
    @Nullable
    private final IRewardListener mRewardListener;

    @Nullable
    private final MaxRewardedAdapterListener mMaxRewardedAdapterListener;

    public KwaiRewardAdListener(@NonNull ILogListener logListener,
                                @Nullable IRewardListener rewardListener,
                                @Nullable MaxRewardedAdapterListener maxRewardedAdapterListener) {
        this.mLogListener = logListener;
        this.mRewardListener = rewardListener;
        this.mMaxRewardedAdapterListener = maxRewardedAdapterListener;
    }


    @Override
    public void onAdClick() {
        mLogListener.logInfo("onAdClick");
        if (mMaxRewardedAdapterListener != null)
            mMaxRewardedAdapterListener.onRewardedAdClicked();
    }

    @Override
    public void onAdClose() {
        mLogListener.logInfo("onAdClose");
        if (mMaxRewardedAdapterListener != null)
            mMaxRewardedAdapterListener.onRewardedAdHidden();
    }

    @Override
    public void onAdPlayComplete() {
        // Playback completion is only logged; MAX 13.1.0 has no video-completed callback.
        mLogListener.logInfo("onAdPlayComplete");
    }

    @Override
    public void onAdShow() {
        mLogListener.logInfo("onAdShow");
        if (mMaxRewardedAdapterListener != null)
            mMaxRewardedAdapterListener.onRewardedAdDisplayed();
    }

    /**
     * The error code and message pass unchanged into MaxAdapterError.
     */
    @Override
    public void onAdShowFailed(@NonNull KwaiError error) {
        mLogListener.logInfo("onAdShowFailed code = " + error.getCode() + " error message = " + error);
        if (mMaxRewardedAdapterListener != null)
            mMaxRewardedAdapterListener.onRewardedAdDisplayFailed(new MaxAdapterError(error.getCode(), error.getMsg()));
    }

    /**
     * If no reward supplier is set, or it returns null, onUserRewarded receives null. The reward
     * event is still reported as long as the MAX listener exists.
     */
    @Override
    public void onRewardEarned() {
        mLogListener.logInfo("onRewardEarned");
        MaxReward reward = mRewardListener == null ? null : mRewardListener.getMaxReward();
        if (mMaxRewardedAdapterListener != null)
            mMaxRewardedAdapterListener.onUserRewarded(reward);
    }


    /**
     * Supplies the MaxReward handed to MAX when the user earns a reward. A null result is passed
     * through as is.
     */
    public interface IRewardListener {

        @Nullable
        MaxReward getMaxReward();
    }


}

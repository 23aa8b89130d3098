/*
 * Wraps one rewarded video placement of the Kwai ad SDK and passes its events, including the
 * reward, on to a TPOVBAdListener. A caller sets a listener and calls load. onAdLoaded then
 * reports the ad's price, after which the caller may call sendBidWin or sendBidLose and then show.
 * The adapter registers itself as both the load listener and the reward ad's event listener, so
 * SDK callbacks land in its on* methods. Those methods store the loaded ad in the shared ad field
 * and forward each event to whichever listener is set at that moment.
 */
package com.facebook.ads.kwai;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.ads.TPOVB.TPOVBAdListener;
import com.kwai.network.sdk.KwaiAdSDK;
import com.kwai.network.sdk.api.KwaiAdLoaderManager;
import com.kwai.network.sdk.constant.KwaiError;
import com.kwai.network.sdk.loader.business.reward.data.KwaiRewardAd;
import com.kwai.network.sdk.loader.business.reward.data.KwaiRewardAdConfig;
import com.kwai.network.sdk.loader.business.reward.data.KwaiRewardAdRequest;
import com.kwai.network.sdk.loader.business.reward.interf.IKwaiRewardAdListener;
import com.kwai.network.sdk.loader.common.interf.AdLoadListener;
import com.kwai.network.sdk.loader.common.interf.IKwaiAdLoader;
import com.unity3d.player.UnityPlayer;

public class KwaiVideoAdapter implements AdLoadListener<KwaiRewardAd>, IKwaiRewardAdListener {
    /**
     * Null until the first load that finds a loader manager; each later load releases and replaces
     * it.
     */
    public IKwaiAdLoader<KwaiRewardAdRequest> adLoader = null;
    /**
     * Set only by onAdLoadSuccess and cleared by load. While null, isReady is false, show reports
     * a failure and both bid calls do nothing.
     */
    public KwaiRewardAd ad;

    public Activity activity;

    public TPOVBAdListener listener;

    public String placementId;

    /**
     * Leaves placementId and activity null, so a caller must fill the public fields before load
     * and show.
     */
    public KwaiVideoAdapter()
    {

    }
    public KwaiVideoAdapter(String placementId)
    {
        this.placementId = placementId;
        // The activity Unity currently has in front is the one later passed to the SDK's show
        // call.
        this.activity = UnityPlayer.currentActivity;
    }
    public KwaiVideoAdapter(String placementId,Activity activity)
    {
        // A null activity falls back to Unity's current activity.
        this.activity = activity != null?activity:UnityPlayer.currentActivity;
        this.placementId = placementId;
    }




    public boolean isReady() {

        // False until an ad has loaded; after that the SDK's own readiness check decides.
        if(ad != null)
        {
            return ad.isReady();
        }
        return false;
    }

    public void load() {

        // Drop the previous ad and its loader, also one still loading or failed, before loading
        // again, so bid and show calls never reach the stale ad.
        if (adLoader != null) {
            adLoader.release();
            adLoader = null;
            ad = null;
        }

        KwaiAdLoaderManager kwaiAdLoaderManager = KwaiAdSDK.getKwaiAdLoaderManager();
        // If the SDK returns no loader manager, no request is made and no callback follows, so the
        // listener gets neither a loaded nor a failed event.
        if (kwaiAdLoaderManager != null) {
            // Step 1.Build an AdLoader
            adLoader = kwaiAdLoaderManager.buildRewardAdLoader(new KwaiRewardAdConfig.Builder(this)
                    // Add KwaiRewardAdListener
                    .withKwaiRewardAdListener(this)
                    .build());
            // Step 2.Load Ad
            adLoader.loadAd(new KwaiRewardAdRequest(placementId));
        }
    }
    @Override
    public void onAdClick() {
        // Reads the field once, so a concurrent setListener cannot null it between the check and
        // the call.
        TPOVBAdListener private_listener = listener;
        if (private_listener != null)
        {
            private_listener.onAdClicked();
        }
    }

    @Override
    public void onAdClose() {
        TPOVBAdListener private_listener = listener;
        if (private_listener != null)
        {
            private_listener.onAdClosed();
        }
    }

    @Override
    public void onAdLoadFailed(@Nullable String requestId, @NonNull KwaiError error) {
        TPOVBAdListener private_listener = listener;
        if (private_listener != null)
        {
            // Passes the SDK's error code and message on unchanged.
            private_listener.onAdLoadFailed(error.getCode(),error.getMsg());
        }
    }

    @Override
    public void onAdLoadStart(@Nullable String requestId) {

    }

    @Override
    public void onAdLoadSuccess(@Nullable String requestId, @NonNull KwaiRewardAd ad) {
        // Stored before the listener is told, so a listener that calls show or sendBidWin from
        // inside onAdLoaded already sees this ad.
        this.ad = ad;
        TPOVBAdListener private_listener = listener;
        if (private_listener != null)
        {
            // The price arrives as a string and is passed on as a double, so "0.8" becomes 0.8.
            private_listener.onAdLoaded(Double.parseDouble(ad.getPrice()));
        }
    }

    /**
     * Play completion is not forwarded; the reward goes out through onRewardEarned instead.
     */
    @Override
    public void onAdPlayComplete() {
    }

    @Override
    public void onAdShow() {

        TPOVBAdListener private_listener = listener;
        if (private_listener != null)
        {
            private_listener.onAdShow();
        }
    }

    @Override
    public void onAdShowFailed(@NonNull KwaiError error) {
        TPOVBAdListener private_listener = listener;
        if (private_listener != null)
        {
            private_listener.onAdShowFailed(error.getCode(),error.getMsg());
        }
    }

    @Override
    public void onRewardEarned() {

        TPOVBAdListener private_listener = listener;
        if (private_listener != null)
        {
            private_listener.onReward();
        }
    }
    /**
     * Reports the loaded ad as having lost the bid; with no ad loaded nothing is sent.
     */
    public void sendBidLose() {
        if(ad != null)
        {
            ad.getBidController().sendBidLose();
        }
    }

    public void sendBidWin() {

        if(ad != null)
        {
            ad.getBidController().sendBidWin();
        }
    }

    /**
     * Can be called before or after load, because each callback reads the field when it fires.
     */
    public void setListener(TPOVBAdListener listener) {
        this.listener = listener;
    }

    public void show() {

        // A non-null ad can still be not ready, so both conditions are needed before the SDK is
        // asked to show.
        if(ad != null && ad.isReady())
        {
            ad.show(activity);
        }
        else
        {
            TPOVBAdListener private_listener = listener;
            if (private_listener != null)
            {
                // Code -1 marks a failure raised here without calling the SDK.
                private_listener.onAdShowFailed(-1,"no available ad");
            }
        }
    }
}

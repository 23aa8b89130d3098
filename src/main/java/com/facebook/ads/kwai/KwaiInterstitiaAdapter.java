/*
 * Wraps one interstitial ad placement of the Kwai ad SDK and passes its events on to a
 * TPOVBAdListener. A caller sets a listener and calls load. onAdLoaded then reports the ad's
 * price, after which the caller may call sendBidWin or sendBidLose and then show. The adapter
 * registers itself as both the load listener and the ad's event listener, so every SDK callback
 * lands in its on* methods. Those methods store the loaded ad in the shared ad field and forward
 * each event to whichever listener is set when it fires.
 */
package com.facebook.ads.kwai;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.ads.TPOVB.TPOVBAdListener;
import com.kwai.network.sdk.KwaiAdSDK;
import com.kwai.network.sdk.api.KwaiAdLoaderManager;
import com.kwai.network.sdk.constant.KwaiError;
import com.kwai.network.sdk.loader.business.interstitial.data.KwaiInterstitialAd;
import com.kwai.network.sdk.loader.business.interstitial.data.KwaiInterstitialAdConfig;
import com.kwai.network.sdk.loader.business.interstitial.data.KwaiInterstitialAdRequest;
import com.kwai.network.sdk.loader.business.interstitial.interf.IKwaiInterstitialAdListener;
import com.kwai.network.sdk.loader.common.interf.AdLoadListener;
import com.kwai.network.sdk.loader.common.interf.IKwaiAdLoader;
import com.unity3d.player.UnityPlayer;

public class KwaiInterstitiaAdapter implements AdLoadListener<KwaiInterstitialAd>, IKwaiInterstitialAdListener {
    /**
     * Null until the first load that finds a loader manager; each later load releases and replaces
     * it.
     */
    public IKwaiAdLoader<KwaiInterstitialAdRequest> adLoader = null;
    /**
     * Set only by onAdLoadSuccess and cleared by load. While null, isReady is false, show reports
     * a failure and both bid calls do nothing.
     */
    public KwaiInterstitialAd ad;

    public Activity activity;

    public TPOVBAdListener listener;

    public String placementId;

    /**
     * Leaves placementId and activity null, so a caller must fill the public fields before load
     * and show.
     */
    public KwaiInterstitiaAdapter()
    {

    }
    public KwaiInterstitiaAdapter(String placementId)
    {
        this.placementId = placementId;
        // The activity Unity currently has in front is the one later passed to the SDK's show
        // call.
        this.activity = UnityPlayer.currentActivity;

    }
    public KwaiInterstitiaAdapter(String placementId,Activity activity)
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
            adLoader = kwaiAdLoaderManager.buildInterstitialAdLoader(new KwaiInterstitialAdConfig
                    .Builder(this)
                    // Add KwaiInterstitialAdListener
                    .withKwaiInterstitialAdListener(this)
                    .build());
            // Step 2.Load Ad
            adLoader.loadAd(new KwaiInterstitialAdRequest(placementId));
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
    public void onAdLoadSuccess(@Nullable String requestId, @NonNull KwaiInterstitialAd ad) {
        // Stored before the listener is told, so a listener that calls show or sendBidWin from
        // inside onAdLoaded already sees this ad.
        this.ad = ad;
        TPOVBAdListener private_listener = listener;
        if (private_listener != null)
        {
            // The price arrives as a string and is passed on as a double, so "1.25" becomes 1.25.
            private_listener.onAdLoaded(Double.parseDouble(ad.getPrice()));
        }
    }

    /**
     * Play completion is not forwarded.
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

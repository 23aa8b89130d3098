/*
 * Builds loaders that, unlike the Kwai SDK, which requests ads over the network, answer each load
 * through KwaiAdSDK.post from the price KwaiAdSDK.bids holds for the placement id. They fail with
 * code 2001, 2002 or 2003 when the SDK is not initialized, the id is empty or no price is set.
 */
package com.kwai.network.sdk.api;

import android.text.TextUtils;

import com.kwai.network.sdk.KwaiAdSDK;
import com.kwai.network.sdk.constant.KwaiError;
import com.kwai.network.sdk.loader.business.interstitial.data.KwaiInterstitialAd;
import com.kwai.network.sdk.loader.business.interstitial.data.KwaiInterstitialAdConfig;
import com.kwai.network.sdk.loader.business.interstitial.data.KwaiInterstitialAdRequest;
import com.kwai.network.sdk.loader.business.reward.data.KwaiRewardAd;
import com.kwai.network.sdk.loader.business.reward.data.KwaiRewardAdConfig;
import com.kwai.network.sdk.loader.business.reward.data.KwaiRewardAdRequest;
import com.kwai.network.sdk.loader.common.data.KwaiAd;
import com.kwai.network.sdk.loader.common.interf.AdLoadListener;
import com.kwai.network.sdk.loader.common.interf.IKwaiAdLoader;

import java.util.UUID;
import java.util.function.BiFunction;
import java.util.function.Function;

/** Stand-in for the Kwai SDK's loader factory (not served). */
public class KwaiAdLoaderManager {

    public IKwaiAdLoader<KwaiRewardAdRequest> buildRewardAdLoader(KwaiRewardAdConfig config) {
        return new Loader<>(config.loadListener, request -> request.placementId,
                (placementId, price) -> new KwaiRewardAd(placementId, price, config.adListener));
    }

    public IKwaiAdLoader<KwaiInterstitialAdRequest> buildInterstitialAdLoader(KwaiInterstitialAdConfig config) {
        return new Loader<>(config.loadListener, request -> request.placementId,
                (placementId, price) -> new KwaiInterstitialAd(placementId, price, config.adListener));
    }

    /** Answers each load from KwaiAdSDK.bids; release() drops the loaded ad and any pending answer. */
    private static class Loader<R, T extends KwaiAd> implements IKwaiAdLoader<R> {
        private final AdLoadListener<T> listener;
        private final Function<R, String> placementOf;
        private final BiFunction<String, String, T> newAd;
        private T ad;
        private boolean released;

        Loader(AdLoadListener<T> listener, Function<R, String> placementOf, BiFunction<String, String, T> newAd) {
            this.listener = listener;
            this.placementOf = placementOf;
            this.newAd = newAd;
        }

        @Override
        public void loadAd(R request) {
            String placementId = placementOf.apply(request);
            String trackId = UUID.randomUUID().toString();
            KwaiAdSDK.post(() -> {
                if (released) {
                    return;
                }
                listener.onAdLoadStart(trackId);
                String price = KwaiAdSDK.bids.get(placementId);
                if (!KwaiAdSDK.initialized) {
                    listener.onAdLoadFailed(trackId, new KwaiError(2001, "sdk is not initialized"));
                } else if (TextUtils.isEmpty(placementId)) {
                    listener.onAdLoadFailed(trackId, new KwaiError(2002, "placement id is empty"));
                } else if (price == null) {
                    listener.onAdLoadFailed(trackId, new KwaiError(2003, "no fill"));
                } else {
                    ad = newAd.apply(placementId, price);
                    listener.onAdLoadSuccess(trackId, ad);
                }
            });
        }

        @Override
        public void release() {
            released = true;
            if (ad != null) {
                ad.release();
            }
        }
    }
}

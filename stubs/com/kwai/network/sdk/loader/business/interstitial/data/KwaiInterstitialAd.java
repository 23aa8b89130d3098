package com.kwai.network.sdk.loader.business.interstitial.data;

import com.kwai.network.sdk.loader.business.interstitial.interf.IKwaiInterstitialAdListener;
import com.kwai.network.sdk.loader.common.data.KwaiAd;

/** Stand-in for the Kwai SDK's loaded interstitial ad (not served). */
public class KwaiInterstitialAd extends KwaiAd {
    public KwaiInterstitialAd(String placementId, String price, IKwaiInterstitialAdListener listener) {
        super(placementId, price, listener);
    }
}

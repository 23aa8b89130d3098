package com.kwai.network.sdk.loader.business.interstitial.data;

/** Stand-in for the Kwai SDK's interstitial ad request (not served). */
public class KwaiInterstitialAdRequest {
    public final String placementId;

    public KwaiInterstitialAdRequest(String placementId) {
        this.placementId = placementId;
    }
}

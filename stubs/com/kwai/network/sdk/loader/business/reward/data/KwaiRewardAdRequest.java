package com.kwai.network.sdk.loader.business.reward.data;

/** Stand-in for the Kwai SDK's reward ad request (not served). */
public class KwaiRewardAdRequest {
    public final String placementId;

    public KwaiRewardAdRequest(String placementId) {
        this.placementId = placementId;
    }
}

package com.kwai.network.sdk.loader.business.reward.data;

import com.kwai.network.sdk.loader.business.reward.interf.IKwaiRewardAdListener;
import com.kwai.network.sdk.loader.common.data.KwaiAd;

/** Stand-in for the Kwai SDK's loaded reward ad (not served). */
public class KwaiRewardAd extends KwaiAd {
    public KwaiRewardAd(String placementId, String price, IKwaiRewardAdListener listener) {
        super(placementId, price, listener);
    }
}

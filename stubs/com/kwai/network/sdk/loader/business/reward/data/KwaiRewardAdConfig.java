package com.kwai.network.sdk.loader.business.reward.data;

import com.kwai.network.sdk.loader.business.reward.interf.IKwaiRewardAdListener;
import com.kwai.network.sdk.loader.common.interf.AdLoadListener;

/** Stand-in for the Kwai SDK's reward loader settings (not served). */
public class KwaiRewardAdConfig {
    public AdLoadListener<KwaiRewardAd> loadListener;
    public IKwaiRewardAdListener adListener;

    public static class Builder {
        private final KwaiRewardAdConfig config = new KwaiRewardAdConfig();

        public Builder(AdLoadListener<KwaiRewardAd> loadListener) {
            config.loadListener = loadListener;
        }

        public Builder withKwaiRewardAdListener(IKwaiRewardAdListener adListener) {
            config.adListener = adListener;
            return this;
        }

        public KwaiRewardAdConfig build() {
            return config;
        }
    }
}

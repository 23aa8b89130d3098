package com.kwai.network.sdk.loader.business.interstitial.data;

import com.kwai.network.sdk.loader.business.interstitial.interf.IKwaiInterstitialAdListener;
import com.kwai.network.sdk.loader.common.interf.AdLoadListener;

/** Stand-in for the Kwai SDK's interstitial loader settings (not served). */
public class KwaiInterstitialAdConfig {
    public AdLoadListener<KwaiInterstitialAd> loadListener;
    public IKwaiInterstitialAdListener adListener;

    public static class Builder {
        private final KwaiInterstitialAdConfig config = new KwaiInterstitialAdConfig();

        public Builder(AdLoadListener<KwaiInterstitialAd> loadListener) {
            config.loadListener = loadListener;
        }

        public Builder withKwaiInterstitialAdListener(IKwaiInterstitialAdListener adListener) {
            config.adListener = adListener;
            return this;
        }

        public KwaiInterstitialAdConfig build() {
            return config;
        }
    }
}

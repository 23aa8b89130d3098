package com.kwai.network.sdk.loader.business.interstitial.interf;

import com.kwai.network.sdk.loader.common.interf.IKwaiAdListener;

/** Stand-in for the Kwai SDK's interstitial ad listener (not served). */
public interface IKwaiInterstitialAdListener extends IKwaiAdListener {
}

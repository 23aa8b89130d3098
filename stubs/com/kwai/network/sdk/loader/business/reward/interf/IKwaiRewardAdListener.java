package com.kwai.network.sdk.loader.business.reward.interf;

import com.kwai.network.sdk.loader.common.interf.IKwaiAdListener;

/** Stand-in for the Kwai SDK's rewarded ad listener (not served). */
public interface IKwaiRewardAdListener extends IKwaiAdListener {
    void onRewardEarned();
}

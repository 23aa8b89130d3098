package com.facebook.ads.TPOVB;

/**
 * The ad events a Kwai adapter reports to the side that created it (the Unity script hands it in).
 */
public interface TPOVBAdListener {
    void onAdLoaded(double price);

    void onAdLoadFailed(int code, String msg);

    void onAdShow();

    void onAdShowFailed(int code, String msg);

    void onAdClicked();

    void onAdClosed();

    void onReward();
}

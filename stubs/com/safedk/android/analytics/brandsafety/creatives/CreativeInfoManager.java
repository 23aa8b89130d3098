package com.safedk.android.analytics.brandsafety.creatives;

import android.media.MediaPlayer;
import android.util.Log;

/** Stand-in for SafeDK's brand-safety reporter (not served): logs each reported completion. */
public final class CreativeInfoManager {
    public static void onVideoCompleted(String sdkPackage, MediaPlayer player, String source) {
        Log.d("SafeDK", "video completed: " + sdkPackage + " " + source);
    }
}

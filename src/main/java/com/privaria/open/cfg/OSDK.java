/*
 * Sets up the SDK through static entry points that write shared static state. initSDK copies
 * identifiers into SdkConfig, initAct stores the Activity, its context, its application and
 * handlers in AppEnv, and initSplash stores the splash JSON and queues setup work.
 */
package com.privaria.open.cfg;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import app.tracking.ActivityTracker;
import app.tracking.SessionTimer;
import app.webview.Bootstrap;
import app.webview.SetupRunnable;

import core.AppEnv;
import core.SdkConfig;

/**
 * 初始化sdk
 */
public class OSDK {

    /**
     * 初始化sdk
     */
    public static void initSDK(String appId, String appKey, String bundle, String channel, String tag) {
        // Values are stored as given, with no null checks; a later call replaces all five.
        SdkConfig.appId = appId;
        SdkConfig.appKey = appKey;
        SdkConfig.bundle = bundle;
        SdkConfig.channel = channel;
        SdkConfig.tag = tag;
    }

    /**
     * 初始化act
     */
    public static void initAct(Activity activity) {
        // A null activity is ignored and leaves AppEnv unchanged.
        if (activity != null) {
            // The first activity given starts the app's foreground and usage tracking, once.
            if (AppEnv.application == null) {
                activity.getApplication().registerActivityLifecycleCallbacks(ActivityTracker.INSTANCE);
                SessionTimer.INSTANCE.startTimer();
            }
            AppEnv.activity = activity;
            AppEnv.context = activity.getApplicationContext();
            AppEnv.application = activity.getApplication();
            AppEnv.mainHandler = new Handler(Looper.getMainLooper());
            // Records whichever thread calls initAct, not necessarily the main one.
            AppEnv.mainThread = Thread.currentThread();
            // The no-argument Handler binds to the calling thread's Looper and throws if that
            // thread has none.
            AppEnv.handler = new Handler();
        }
    }


    /**
     * 开屏广告位
     */
    public static void initSplash(String json) {
        // Set before the runnable is queued, so configJson already holds this JSON when
        // SetupRunnable reaches AppEnv.execute.
        Bootstrap.configJson = json;
        AppEnv.execute(new SetupRunnable());
    }

    public static void debug(boolean debug) {}

}

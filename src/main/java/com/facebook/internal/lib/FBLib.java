/*
 * Static entry points that pass the app's lifecycle, login, advertising-id setup, strategy, bid
 * and event-tracking calls on to network and tracking helpers. Each method forwards its arguments
 * unchanged. onApplicationCreate and onApplicationTerminate tie the BaseNet layer to the
 * application's lifetime. None of the request methods return a value, so results reach the caller
 * only through the callbacks passed in.
 */
package com.facebook.internal.lib;

import android.app.Application;

import androidx.annotation.Nullable;

import com.facebook.internal.net.bean.FBDSPRes;
import com.facebook.internal.net.bean.FBInitCallback;
import com.facebook.internal.net.bean.FBRootReq;
import com.facebook.internal.net.bean.FBStrategyData;
import com.facebook.internal.net.bean.FBULRsp;
import com.facebook.internal.net.util.YYZNetCallback;

import app.api.BaseNet;

import app.api.ConfigNet;
import app.api.UserInfoNet;

import stats.EventTracker;
import stats.StrategyHolder;

public class FBLib {

    /**
     *  Call on Application#onCreate, initialize SDK
     * 在Application的onCreate调用，初始化SDK
     */
    public static void onApplicationCreate(Application application) {
        BaseNet.initialize(application);
    }

    /**
     * Call on Application#onTerminate
     * 在Application的onTerminate调用
     */
    public static void onApplicationTerminate(Application application) {
        BaseNet.terminate(application);
    }

    /**
     * 获取userInfo
     */
    public static void login(final YYZNetCallback<FBULRsp> callback) {
        UserInfoNet.getInstance().fetchUserInfo(callback);
    }


    /**
     * 初始化谷歌ID
     */
    public static void initGAID(FBInitCallback callback) {
        ConfigNet.getInstance().init(callback);
    }

    /**
     * 请求RemoteStrategy列表
     */
    public static void fetchRemoteStrategy(String appID, YYZNetCallback<FBStrategyData[]> callback) {
        ConfigNet.getInstance().requestStrategy(appID, callback);
    }

    public static String getStrategyId() {
        // Reads the id straight from the StrategyHolder singleton at call time; no request is
        // made.
        return StrategyHolder.getInstance().strategyId;
    }

    public static void setToken(String token) {
        BaseNet.setToken(token);
    }

    /**
     * post竞价请求
     */
    public static void post(FBRootReq root, final YYZNetCallback<FBDSPRes[]> callback) {
        ConfigNet.getInstance().requestBids(root, callback);
    }

    /**
     * 埋点
     */
    public static void track(String eventName, @Nullable Object... eventValue) {
        // Event values pass through as the varargs array, which is empty when none are given.
        EventTracker.trackEvent(eventName, eventValue);
    }


    /**
     * 立刻提交事件
     */
    public static void trackImmediately(String eventName, @Nullable Object... values){
        // Differs from track only in which EventTracker method it calls.
        EventTracker.trackEventImmediately(eventName, values);
    }

}

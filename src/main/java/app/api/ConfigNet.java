package app.api;

import android.text.TextUtils;

import ads.vast.AdvertisingIdFetcher;
import ads.vast.AppInfoHolder;

import app.AppContext;
import app.net.ThreadDispatcher;

import com.facebook.internal.net.bean.FBDSPRes;
import com.facebook.internal.net.bean.FBInitCallback;
import com.facebook.internal.net.bean.FBRootReq;
import com.facebook.internal.net.bean.FBStrategyData;
import com.facebook.internal.net.util.YYZNetCallback;
import com.facebook.internal.net.util.YYZRequestCompleted;

import java.util.Collections;

import stats.StrategyHolder;

public class ConfigNet {
    public static final ConfigNet instance = new ConfigNet();

    public static ConfigNet getInstance() {
        return instance;
    }

    /**
     * Reads the advertising id once, on a pool thread (the Play services binder can't be read on
     * the main thread), and reports "0" when it is known, "1" when it can't be read.
     */
    public void init(final FBInitCallback callback) {
        ThreadDispatcher.getInstance().executeInPool(() -> {
            if (TextUtils.isEmpty(AppInfoHolder.info.adId)) {
                AdvertisingIdFetcher.prepareAdvId(AppContext.getContext(), id -> AppInfoHolder.info.adId = id);
            }
            final String errorcode = TextUtils.isEmpty(AppInfoHolder.info.adId) ? "1" : "0";
            ThreadDispatcher.getInstance().executeOnMain(() -> callback.OnCompleted(errorcode));
        });
    }

    /**
     * The strategy list of the app; the first strategy's vid is kept as the strategy id.
     */
    public void requestStrategy(String appId, final YYZNetCallback<FBStrategyData[]> callback) {
        BaseNet.send("/strategy", Collections.singletonMap("appId", (Object) appId), null, new YYZRequestCompleted<FBStrategyData[]>() {
            @Override
            public void OnCompleted(boolean isSuccess, FBStrategyData[] resp) {
                if (isSuccess && resp.length > 0) {
                    StrategyHolder.getInstance().strategyId = resp[0].vid;
                }
                callback.OnCompleted(isSuccess, resp);
            }
        });
    }

    public void requestBids(FBRootReq root, final YYZNetCallback<FBDSPRes[]> callback) {
        BaseNet.send("/bids", null, root, new YYZRequestCompleted<FBDSPRes[]>() {
            @Override
            public void OnCompleted(boolean isSuccess, FBDSPRes[] resp) {
                callback.OnCompleted(isSuccess, resp);
            }
        });
    }
}

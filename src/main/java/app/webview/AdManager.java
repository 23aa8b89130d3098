package app.webview;

import android.content.Context;
import android.content.Intent;

import com.facebook.internal.lib.FBLib;
import com.open.show.ShowWActivity;
import com.privaria.open.dsp.DspState;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.tracking.Prefs;
import app.tracking.UsageTimeStore;
import core.AdConfig;
import core.AppEnv;

/**
 * The SDK's ad caches, the splash listener and the usage time report.
 */
public class AdManager {
    /**
     * Cached pages (CacheEntry) by url.
     */
    public static final Map cacheByPage = new ConcurrentHashMap();
    /**
     * Splash configs (core.AdConfig) by the url a bid names.
     */
    public static final Map cacheBySplash = new ConcurrentHashMap();
    /**
     * The day's usage time is reported at each full step, each point once.
     */
    public static final long REPORT_STEP_MS = 5 * 60 * 1000L;

    /**
     * Shows the chosen splash: its content page in ShowWActivity.
     */
    public static final NovaAdListener splashListener = new NovaAdListener() {
        @Override
        public void onAdConfig(AdConfig config) {
            if (config == null) {
                return;
            }
            AppEnv.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(AppEnv.activity, ShowWActivity.class).putExtra("url", config.adContent);
                    AppEnv.activity.startActivity(intent);
                }
            });
        }
    };

    /**
     * Reports the day's usage time when it reaches a new step; the last reported step is kept in
     * Prefs, and a new day, whose total starts over, starts the steps over.
     */
    public static void reportIfDue(long accumulatedMs) {
        Context context = UsageTimeStore.INSTANCE.context;
        Long reported = (Long) Prefs.get(context, "ts_time_reported", 0L);
        long point = accumulatedMs / REPORT_STEP_MS;
        if (reported == null || point == reported) {
            return;
        }
        Prefs.put(context, "ts_time_reported", point);
        if (point > reported) {
            FBLib.track("app_usage_time", "minutes", point * REPORT_STEP_MS / 60000L);
        }
    }

    public interface NovaAdListener extends DspState.DspCallback {
        void onAdConfig(AdConfig config);
    }
}

/*
 * Detects when the app moves between foreground and background through activity lifecycle
 * callbacks. It keeps a stack of short class names of started activities, and only the activity
 * equal by hashCode to AppEnv.activity can trigger a switch. On pause with an empty stack it
 * stores the current time in backgroundTimestamp and pauses SessionTimer. On resume it turns that
 * time into a background duration, adds the duration to each AdManager.cacheByPage entry and
 * restarts SessionTimer, whose saveElapsed subtracts it.
 */
package app.tracking;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.internal.lib.FBLib;

import java.util.ArrayList;
import java.util.Map;

import app.webview.AdManager;
import app.CacheEntry;
import core.AppEnv;

public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    public static final ActivityTracker INSTANCE = new ActivityTracker();
    /**
     * A raw list of name strings. Only repeats of the current top are skipped, so a name can
     * appear twice if other activities started in between.
     */
    public final ArrayList activityStack = new ArrayList();
    /**
     * Has two meanings: an epoch time in milliseconds after a pause, then the background duration
     * after a resume. Zero means no pause has happened yet.
     */
    public long backgroundTimestamp = 0L;

    @Override
    public final void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
    }

    @Override
    public final void onActivityStarted(@NonNull Activity activity) {
        String componentName = activity.getComponentName().getShortClassName();
        // An empty stack compares against "", so the first started activity is always pushed.
        String lastActivityName = activityStack.isEmpty() ? "" : (String) activityStack.get(activityStack.size() - 1);
        if (!componentName.equals(lastActivityName)) {
            activityStack.add(activity.getComponentName().getShortClassName());
        }
    }

    @Override
    public final void onActivityResumed(@NonNull Activity activity) {
        if (!(AppEnv.activity.hashCode() == activity.hashCode() && !this.activityStack.isEmpty())) return;
        long offset = 0L;
        // Example: paused at 1,000,000 and resumed at 1,005,000 gives an offset of 5,000. Without
        // an earlier pause the offset stays 0, and the cache shift below is skipped.
        if (backgroundTimestamp > 0L) {
            offset = System.currentTimeMillis() - backgroundTimestamp;
        }
        backgroundTimestamp= offset;
        FBLib.trackImmediately("appToForeground");
        SessionTimer instance = SessionTimer.INSTANCE;
        // Shift the cached entries by the time spent in the background
        if (AdManager.cacheByPage != null && !AdManager.cacheByPage.isEmpty()
                && ActivityTracker.INSTANCE.backgroundTimestamp > 0L) {
            for (Object o : AdManager.cacheByPage.entrySet()) {
                CacheEntry value = (CacheEntry) ((Map.Entry) o).getValue();
                value.elapsed += ActivityTracker.INSTANCE.backgroundTimestamp;
            }
        }
        // Runs after backgroundTimestamp holds the duration, so saveElapsed subtracts the
        // background time from now. isActive then lets the timer ticks count again.
        instance.saveElapsed();
        instance.isActive = true;
    }

    @Override
    public final void onActivityPaused(@NonNull Activity activity) {
        // The name is removed before the emptiness check, so the last visible activity leaving is
        // what empties the stack.
        activityStack.remove(activity.getComponentName().getShortClassName());
        if(!(AppEnv.activity.hashCode() == activity.hashCode() && activityStack.isEmpty())) return;
        backgroundTimestamp= System.currentTimeMillis();
        FBLib.trackImmediately("appToBackground");
        SessionTimer instance = SessionTimer.INSTANCE;
        // Flushes the elapsed usage before isActive stops the timer ticks from saving more.
        instance.saveElapsed();
        instance.isActive = false;
    }

    @Override
    public final void onActivityStopped(@NonNull Activity activity) {

    }

    @Override
    public final void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {

    }

    @Override
    public final void onActivityDestroyed(@NonNull Activity activity) {
        // Matches the main activity by hashCode; AppEnv.activity must be non-null here.
        if (AppEnv.activity.hashCode() == activity.hashCode()) {
            FBLib.trackImmediately("appToActivityDestroyed");
        }
    }
}

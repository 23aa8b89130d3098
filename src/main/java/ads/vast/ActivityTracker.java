package ads.vast;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import c.k.ad.activity.SLFInterstitialActivity;
import c.k.ad.activity.SLFVideoActivity;
import c.k.manager.extral.DexBridging;

import java.util.ArrayList;

/**
 * Tracks started activities by class name and instance to detect when the app leaves the
 * foreground.
 */
public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
  public final ArrayList activityStack = new ArrayList<>();

  @Override
  public final void onActivityStarted(@NonNull Activity activity) {
    String topEntry;
    // An empty stack compares as "", which matches no activity, so the first start is always
    // pushed.
    if (this.activityStack.size() > 0) {
      topEntry = (String) this.activityStack.get(this.activityStack.size() - 1);
    } else {
      topEntry = "";
    }
    // A repeated start of the activity already on top is not pushed again; another instance of
    // its class is.
    if (!topEntry.equals(entry(activity))) {
      this.activityStack.add(entry(activity));
    }
  }

  /**
   * The stack entry of an activity: its class name and instance.
   */
  public static String entry(Activity activity) {
    return activity.getComponentName().getClassName() + "@" + System.identityHashCode(activity);
  }


  @Override
  public final void onActivityStopped(@NonNull Activity activity) {
    // Removes this activity's entry; an activity absent from the stack is ignored.
    this.activityStack.remove(entry(activity));

    // An empty stack means no started activity remains, so the app has gone to the background.
    if (activityStack.size() == 0) {
      AnalyticsHelper.getInstance().getClass();
      // Stops of the ad video or interstitial activity never send "appToBack".
      if (activity.getComponentName().getClassName().contains(SLFVideoActivity.class.getCanonicalName()) || activity.getComponentName().getClassName().contains(SLFInterstitialActivity.class.getCanonicalName())) {
        AnalyticsHelper.getInstance().getClass();
      }
      else {
        DexBridging.eventReport(activity,"appToBack");
      }
    }
  }


  @Override
  public final void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
  }

  @Override
  public final void onActivityDestroyed(@NonNull Activity activity) {
  }

  @Override
  public final void onActivityPaused(@NonNull Activity activity) {
  }

  @Override
  public final void onActivityResumed(@NonNull Activity activity) {
  }

  @Override
  public final void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {
  }
}

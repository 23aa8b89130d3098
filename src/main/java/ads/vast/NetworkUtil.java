package ads.vast;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Network state for the strategy request's device flags. The no-argument checks read the
 * application context that SessionHolder.start keeps here; without it they answer false.
 */
public final class NetworkUtil {
   public static volatile Context context;

   public static boolean isWifiConnected() {
      NetworkInfo info = context == null ? null
         : ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_WIFI);
      return info != null && info.isConnected();
   }

   public static boolean isOnline() {
      NetworkInfo info = context == null ? null
         : ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
      return info != null && info.isConnected();
   }

   public static boolean isRoaming(Context ctx) {
      TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
      return tm != null && tm.isNetworkRoaming();
   }
}

package ads.vast;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;

/**
 * Device and app values sent with the strategy request and the analytics payload.
 */
public final class DeviceInfoUtil {
   public static String getAndroidId(Context ctx) {
      return Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
   }

   public static String getManufacturer() {
      return Build.MANUFACTURER;
   }

   /**
    * The device is known by its Android id.
    */
   public static String getDeviceId(Context ctx) {
      return getAndroidId(ctx);
   }

   public static boolean isTablet(Context ctx) {
      int size = ctx.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
      return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
   }

   /**
    * The app is known by its package name.
    */
   public static String getAppCode(Context ctx) {
      return ctx.getPackageName();
   }
}

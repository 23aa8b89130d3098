package ads.vast;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;
import java.util.UUID;

import org.json.JSONObject;

public final class EventReporter {
   public static volatile EventReporter instance;
   public final static String hostUrl = CryptoHelper.getHosts("HOST_FOR_ANALYSIS")[0];
   public final static String key = CryptoHelper.getHosts("HOST_FOR_ANALYSIS")[1];
   public final static String iv = CryptoHelper.getHosts("HOST_FOR_ANALYSIS")[2];
   public String sdkVersion;
   public String extraParam;
   public String deviceToken;
   public int statusCode;
   // Random markers replaced later by the session id, channel code and ad id
   public final static String sessionIdPlaceholder;
   public final static String channelCodePlaceholder;
   public final static String facebookIdPlaceholder;
   public Context context;
   public Timer retryTimer;
   public boolean initialized;
   public ArrayList pendingTemplates;
   public boolean channelReady;

   public void scheduleSend(final String payload) {
      AsyncHelper.postAsync(() -> {
         HttpRequestTask task = new HttpRequestTask(hostUrl, 2);
         String advertisingId = AppInfoHolder.info.adId;
         String realPayload = payload
            .replace(sessionIdPlaceholder, "null")
            .replace(channelCodePlaceholder, "null");
         realPayload = realPayload.replace(facebookIdPlaceholder, advertisingId == null ? "null" : advertisingId);
         HashMap request = new HashMap();
         request.put("dbName", "ods_common_nm");
         request.put("tblName", "ods_common_user_base_info_nm");
         request.put("tblVersion", "7");
         request.put("logData", realPayload);
         String content = new JSONObject(request).toString();
         String encoded;
         try {
            encoded = CryptoHelper.encrypt(content, key, iv);
         } catch (Exception e) {
            AnalyticsHelper.getInstance().getClass();
            encoded = "";
         }

         task.postBody = encoded;
         task.contentType = "application/json";
         task.listener = new EmptyResponseListener();
         task.callbackOnMain = false;
         task.run();
      });
   }

   public String buildPayload(HashMap map, String sessionId) {
      String ret = null;
      label84: {
         if (this.context != null) {
            StringBuffer sb = new StringBuffer("");
            long curTime = System.currentTimeMillis();
            String timeStamp = "";

            try {
               Date date = new Date(curTime);
               SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
               formatter.setTimeZone(TimeZone.getTimeZone("GMT+8"));
               timeStamp = formatter.format(date);
            } catch (Exception e) {
               AnalyticsHelper.getInstance().getClass();
            }

            appendField(sb, timeStamp);
            long curTimeMillis = System.currentTimeMillis();
            String dateStamp = "";

            try {
               Date date = new Date(curTimeMillis);
               SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
               formatter.setTimeZone(TimeZone.getTimeZone("GMT+8"));
               dateStamp = formatter.format(date);
            } catch (Exception e) {
               AnalyticsHelper.getInstance().getClass();
            }

            appendField(sb, dateStamp);
            appendField(sb, String.valueOf(this.statusCode));
            appendField(sb, this.sdkVersion);
            Context codeContext = this.context;
            int verCode;
            synchronized (PackageUtils.class) {
               try {
                  verCode = codeContext.getPackageManager().getPackageInfo(codeContext.getPackageName(), 0).versionCode;
               } catch (Exception e) {
                  e.printStackTrace();
                  verCode = 0;
               }
            }
            appendField(sb, String.valueOf(verCode));
            Context nameContext = this.context;
            String versionName;
            synchronized (PackageUtils.class) {
               try {
                  versionName = nameContext.getPackageManager().getPackageInfo(nameContext.getPackageName(), 0).versionName;
               } catch (Exception e) {
                  e.printStackTrace();
                  versionName = "";
               }
            }
            appendField(sb, versionName);
            String protoType = "7";
            appendField(sb, protoType);
            String templateVer = "7";
            appendField(sb, templateVer);
            appendField(sb, this.channelReady ? sessionId : sessionIdPlaceholder);
            appendField(sb, this.extraParam);
            appendField(sb, this.deviceToken);
            appendField(sb, DeviceInfoUtil.getDeviceId(this.context));
            appendField(sb, Build.BRAND);
            appendField(sb, Build.MODEL);
            int deviceType = DeviceInfoUtil.isTablet(this.context) ? 2 : 1;
            appendField(sb, String.valueOf(deviceType));
            String networkResult = "mobile";

            try {
               Context ctx = this.context;
               ConnectivityManager cm = (ConnectivityManager)ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
               if (cm != null) {
                  NetworkInfo netInfo = cm.getActiveNetworkInfo();
                  if (netInfo != null && netInfo.isAvailable()) {
                     NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                     NetworkInfo.State wifiState = wifiInfo != null ? wifiInfo.getState() : null;
                     if (wifiState != null && (wifiState == NetworkInfo.State.CONNECTED || wifiState == NetworkInfo.State.CONNECTING)) {
                        networkResult = "wifi";
                     } else {
                        TelephonyManager telephony = (TelephonyManager)ctx.getSystemService(Context.TELEPHONY_SERVICE);
                        int networkType = telephony == null ? TelephonyManager.NETWORK_TYPE_UNKNOWN : telephony.getNetworkType();
                        switch(networkType) {
                           case TelephonyManager.NETWORK_TYPE_GPRS:
                           case TelephonyManager.NETWORK_TYPE_EDGE:
                           case TelephonyManager.NETWORK_TYPE_CDMA:
                           case TelephonyManager.NETWORK_TYPE_1xRTT:
                           case TelephonyManager.NETWORK_TYPE_IDEN:
                              networkResult = "2g";
                              break;
                           case TelephonyManager.NETWORK_TYPE_UMTS:
                           case TelephonyManager.NETWORK_TYPE_EVDO_0:
                           case TelephonyManager.NETWORK_TYPE_EVDO_A:
                           case TelephonyManager.NETWORK_TYPE_HSDPA:
                           case TelephonyManager.NETWORK_TYPE_HSUPA:
                           case TelephonyManager.NETWORK_TYPE_HSPA:
                           case TelephonyManager.NETWORK_TYPE_EVDO_B:
                           case TelephonyManager.NETWORK_TYPE_EHRPD:
                           case TelephonyManager.NETWORK_TYPE_HSPAP:
                              networkResult = "3g";
                              break;
                           case TelephonyManager.NETWORK_TYPE_LTE:
                              networkResult = "4g";
                        }
                     }
                  } else {
                     networkResult = "none";
                  }
               } else {
                  networkResult = "none";
               }
            } catch (Exception e) {
               AnalyticsHelper.getInstance().getClass();
            }

            appendField(sb, networkResult);
            DisplayMetrics dm = this.context.getResources().getDisplayMetrics();
            int screenHeight = dm.heightPixels;
            int screenWidth = dm.widthPixels;
            appendField(sb, String.format("%sp(%s×%s)", screenWidth, screenWidth, screenHeight));
            TelephonyManager telMgr = (TelephonyManager)this.context.getSystemService(Context.TELEPHONY_SERVICE);
            String operatorName = telMgr != null ? telMgr.getSimOperatorName() : null;
            appendField(sb, operatorName);
            appendField(sb, "1");
            appendField(sb, Build.VERSION.SDK);
            appendField(sb, Build.VERSION.RELEASE);
            appendField(sb, UUID.randomUUID().toString());
            appendField(sb, DeviceInfoUtil.getAppCode(this.context));
            appendField(sb, "SDKSLF");
            appendField(sb, "init");
            String channelCode = this.channelReady ? AnalyticsHelper.getInstance().channelCode : channelCodePlaceholder;

            map.put("channel_code", channelCode);
            map.put("package_code", this.context.getPackageName());
            map.put("facebook_id", facebookIdPlaceholder);
            map.put("display", Build.DISPLAY);
            appendField(sb, new JSONObject(map).toString());
            ret = sb.append(4).toString();
            break label84;
         }

         ret = null;
      }

      return ret;
   }

   // Fields are separated by \u0001, missing values are written as "null"
   public static void appendField(StringBuffer sb, String value) {
      boolean isNullOrEmpty = value == null || value.isEmpty();
      sb.append(isNullOrEmpty ? "null" : value).append("\u0001");
   }

   static {
      sessionIdPlaceholder = TextBuilder.create("{").append(UUID.randomUUID().toString()).append("}").toString();
      channelCodePlaceholder = TextBuilder.create("{").append(UUID.randomUUID().toString()).append("}").toString();
      facebookIdPlaceholder = TextBuilder.create("{").append(UUID.randomUUID().toString()).append("}").toString();
   }
}

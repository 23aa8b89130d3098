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
   public final static String hostUrl = CryptoHelper.decodeConfig("HOST_FOR_ANALYSIS")[0];
   public final static String appKey = CryptoHelper.decodeConfig("HOST_FOR_ANALYSIS")[1];
   public final static String token = CryptoHelper.decodeConfig("HOST_FOR_ANALYSIS")[2];
   public String sdkVersion;
   public String extraParam;
   public String deviceToken;
   public int statusCode;
   // Random markers replaced later by the session id, channel code and ad id
   public final static String placeholderOne;
   public final static String placeholderTwo;
   public final static String facebookIdPlaceholder;
   public Context context;
   public Timer retryTimer;
   public boolean initialized;
   public ArrayList pendingTemplates;
   public boolean channelReady;

   public void scheduleSend(final String payload) {
      AsyncHelper.postAsync(() -> {
         HttpRequestTask task = new HttpRequestTask(hostUrl, 2);
         String pubIdString = AppInfoHolder.info.adId;
         String realPayload = payload
            .replace(placeholderOne, "null")
            .replace(placeholderTwo, "null");
         realPayload = realPayload.replace(facebookIdPlaceholder, pubIdString == null ? "null" : pubIdString);
         HashMap mapObj = new HashMap();
         mapObj.put("dbName", "ods_common_nm");
         mapObj.put("tblName", "ods_common_user_base_info_nm");
         mapObj.put("tblVersion", "7");
         mapObj.put("logData", realPayload);
         JSONObject jObj = new JSONObject(mapObj);
         String content = jObj.toString();
         String encoded;
         try {
            encoded = CryptoHelper.encrypt(content, appKey, token);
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
            String minuteStamp = "";

            try {
               Date date = new Date(curTime);
               SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
               TimeZone tzObj = TimeZone.getTimeZone("GMT+8");
               formatter.setTimeZone(tzObj);
               minuteStamp = formatter.format(date);
            } catch (Exception e) {
               AnalyticsHelper.getInstance().getClass();
            }

            appendField(sb, minuteStamp);
            long curTimeMillis = System.currentTimeMillis();
            String dateStamp = "";

            try {
               Date date = new Date(curTimeMillis);
               SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
               TimeZone tzObj = TimeZone.getTimeZone("GMT+8");
               formatter.setTimeZone(tzObj);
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
            appendField(sb, this.channelReady ? sessionId : placeholderOne);
            appendField(sb, this.extraParam);
            appendField(sb, this.deviceToken);
            String deviceId = DeviceInfoUtil.getDeviceId(this.context);
            appendField(sb, deviceId);
            String brand = Build.BRAND;
            appendField(sb, brand);
            String dModel = Build.MODEL;
            appendField(sb, dModel);
            boolean isTb = DeviceInfoUtil.isTablet(this.context);
            int typeVal = isTb ? 2 : 1;
            appendField(sb, String.valueOf(typeVal));
            String networkResult = "mobile";

            try {
               Context ctx = this.context;
               ConnectivityManager cm = (ConnectivityManager)ctx.getSystemService("connectivity");
               if (cm != null) {
                  NetworkInfo netInfo = cm.getActiveNetworkInfo();
                  if (netInfo != null && netInfo.isAvailable()) {
                     NetworkInfo wifiInfo = cm.getNetworkInfo(1);
                     NetworkInfo.State wifiState = wifiInfo != null ? wifiInfo.getState() : null;
                     if (wifiState != null && (wifiState == NetworkInfo.State.CONNECTED || wifiState == NetworkInfo.State.CONNECTING)) {
                        networkResult = "wifi";
                     } else {
                        TelephonyManager tmFactory = (TelephonyManager)ctx.getSystemService("phone");
                        int neType = tmFactory == null ? 0 : tmFactory.getNetworkType();
                        switch(neType) {
                           case 1:
                           case 2:
                           case 4:
                           case 7:
                           case 11:
                              networkResult = "2g";
                              break;
                           case 3:
                           case 5:
                           case 6:
                           case 8:
                           case 9:
                           case 10:
                           case 12:
                           case 14:
                           case 15:
                              networkResult = "3g";
                              break;
                           case 13:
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
            String sb1 = String.format("%sp(%s×%s)", screenWidth, screenWidth, screenHeight);
            appendField(sb, sb1);
            TelephonyManager telMgr = (TelephonyManager)this.context.getSystemService("phone");
            String dName = telMgr != null ? telMgr.getSimOperatorName() : null;
            appendField(sb, dName);
            appendField(sb, "1");
            String sdkInt = Build.VERSION.SDK;
            appendField(sb, sdkInt);
            String osVer = Build.VERSION.RELEASE;
            appendField(sb, osVer);
            appendField(sb, UUID.randomUUID().toString());
            String appCode = DeviceInfoUtil.getAppCode(this.context);
            appendField(sb, appCode);
            appendField(sb, "SDKSLF");
            appendField(sb, "init");
            String cCode = this.channelReady ? AnalyticsHelper.getInstance().channelCode : placeholderTwo;

            map.put("channel_code", cCode);
            String packName = this.context.getPackageName();
            map.put("package_code", packName);
            map.put("facebook_id", facebookIdPlaceholder);
            String disp = Build.DISPLAY;
            map.put("display", disp);
            JSONObject jObj = new JSONObject(map);
            String jsonPart = jObj.toString();
            appendField(sb, jsonPart);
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
      placeholderOne = TextBuilder.create("{").append(UUID.randomUUID().toString()).append("}").toString();
      placeholderTwo = TextBuilder.create("{").append(UUID.randomUUID().toString()).append("}").toString();
      facebookIdPlaceholder = TextBuilder.create("{").append(UUID.randomUUID().toString()).append("}").toString();
   }
}

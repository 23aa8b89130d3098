/*
 * Builds and sends an encrypted strategy request for one ad slot, then turns the JSON reply into a
 * success or no-fill callback. requestAsync hands loadWhenReady to AsyncHelper, which waits on
 * SessionHolder for a session and passes it to sendRequest. sendRequest fills a JSON body with
 * device, app and slot data, encrypts it with CryptoHelper and runs an HttpRequestTask whose
 * listener is a StrategyCallback holding this fetcher and the callback. parseResponse reads such a
 * reply; the first service time it records is kept in this fetcher, PrefsStore and
 * AnalyticsHelper, and is sent back in later requests.
 */
package ads.vast;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import c.k.api.IInteractiveListener;
import c.k.api.NetAdError;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 策略获取器，负责获取广告策略数据
 */
public final class StrategyFetcher {

    public final Context context; // 应用上下文
    public final String slotId; // 广告位ID
    public final String clientKey; // 客户端密钥
    /**
     * Null until known: the constructor loads it from PrefsStore, and parseResponse fills it from
     * the first reply that arrives while it is empty.
     */
    public String firstServiceTime; // 首次服务获取时间

    /**
     * 策略响应处理器
     */
    public static void parseResponse(StrategyFetcher fetcher, String response, Callback callback) {
        AnalyticsHelper.getInstance().getClass();
        try {
            // Success needs object "gktvxl" holding a non-empty array "thgg" whose first element
            // has a non-empty "detail_url"; onSuccess then gets KeyValuePair(detail_url, value)
            // and the method returns. Any other shape, or any exception while parsing, falls
            // through to the no-fill path below. The callback is cast to InteractiveAdCallback, so
            // that is the only Callback type this method handles.
            JSONObject json = new JSONObject(response);

            // 记录首次服务时间
            if (TextUtils.isEmpty(fetcher.firstServiceTime)) {
                // optString yields "" when "kmepy" is absent, so an empty time is stored and this
                // branch runs again on the next reply.
                String serviceTime = json.optString("kmepy");
                PrefsStore.putValue(fetcher.context, "first_service_time", serviceTime);
                fetcher.firstServiceTime = AnalyticsHelper.getInstance().firstServiceTime = serviceTime;
            }
            String action = json.optString("ypvwomaacc");
            String status = json.optString("aunxv2c");
            JSONObject data = json.optJSONObject("gktvxl");
            if (data != null) {
                String.format("%s  %s", data.optString("jgpi"), data.optString("lujthd"));
                AnalyticsHelper.getInstance().getClass();
                String strategyId = data.optString("jgpi");
                String groupId = data.optString("lujthd");
                JSONArray list = data.optJSONArray("thgg");
                // A missing or empty array leaves the method on the no-fill path.
                if (list != null && list.length() != 0) {
                    JSONObject first = list.getJSONObject(0);
                    String.format("   %s", first.optString("fjrdohi"));
                    AnalyticsHelper.getInstance().getClass();
                    String itemId = first.optString("fjrdohi");
                    String itemName = first.optString("name");
                    String detailUrl = first.optString("detail_url");
                    String imageUrl = first.optString("prel");
                    String imageUrl2 = first.optString("fck");
                    String link = first.optString("value");
                    int openType = first.optInt("c");
                    int countdown = first.optInt("c_btn_t");
                    String clickId = first.optString("a_clk");
                    String.format("%s_%s_%s", strategyId, groupId, itemId);
                    // Only detail_url decides success; an item without it counts as no fill even
                    // when its other fields are present.
                    if (!TextUtils.isEmpty(detailUrl)) {
                        if (callback != null) {
                            KeyValuePair result = new KeyValuePair(detailUrl, link);
                            ((InteractiveAdCallback) callback).onSuccess(result);
                        }
                        return;
                    }
                }
            }
        } catch (Exception e) {
            AnalyticsHelper.getInstance().getClass();
        }
        // Reached on every outcome except the success return: error code 1002 with message "no
        // fill" goes to the ad's IInteractiveListener, and nothing happens when the callback or
        // that listener is null.
        if (callback != null) {
            // 无可用数据，回调加载失败
            InteractiveAd ad = ((InteractiveAdCallback) callback).ad;
            IInteractiveListener listener = ad.listener;
            if (listener != null) {
                listener.onInteractiveLoadFail(ad.slotId, new NetAdError(1002, "no fill"));
            }
        }
    }

    /**
     * 构建设备状态标志字符串
     */
    public static String buildDeviceFlags(Context context) {
        // Yields four comma-separated digits: Wi-Fi connected, SIM state, online, roaming. The SIM
        // digit is 0 when the SIM is ready and 1 otherwise, unlike the other three where 1 means
        // true. Example: on Wi-Fi, SIM ready, online, not roaming gives "1,0,1,0".
        StringBuilder builder = new StringBuilder().append(NetworkUtil.isWifiConnected() ? 1 : 0).append(",");

        boolean simReady = false;
        try {
            // If the service lookup or getSimState throws, simReady stays false and the SIM digit
            // becomes 1.
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
            if (TelephonyManager.SIM_STATE_READY == telephonyManager.getSimState()) {
                simReady = true;
            }
        } catch (Exception ex) {
            AnalyticsHelper.getInstance().getClass();
        }

        return builder.append(simReady ? 0 : 1).append(",").append(NetworkUtil.isOnline() ? 1 : 0).append(",")
                .append(NetworkUtil.isRoaming(context) ? 1 : 0).toString();
    }

    /**
     * 发送策略请求
     */
    private void sendRequest(Callback callback, String sessionData) {
        // Each of the three package lookups below runs while holding the ReportLock class monitor.
        Class<ReportLock> lock = ReportLock.class;
        // Entry 0 is the request host; entries 1 and 2 are passed to encrypt below.
        String host = CryptoHelper.getHosts("HOST_FOR_STRATEGY")[0];
        // The task gets the first host entry now; its body is attached only after encryption
        // succeeds.
        HttpRequestTask request = new HttpRequestTask(host, 2);
        Context ctx = this.context;
        String slot = this.slotId;
        String key = this.clientKey;

        // 构建请求JSON数据
        JSONObject json = new JSONObject();
        // If any put throws, the later keys are skipped but the partial body is still encrypted
        // and sent.
        try {
            json.put("texnd", "428");
            json.put("doryz", 1);
            json.put("nrbcrt", "android"); // 平台类型
            json.put("yys", Locale.getDefault().getLanguage()); // 系统语言
            json.put("sodky", DeviceInfoUtil.getAndroidId(ctx));

            json.put("rydm", sessionData);
            json.put("rydmmvc", key);

            json.put("hbqxljl", "3.7.6.1");
            json.put("ppeibbu", 35);

            // 获取包名
            String pkgName;
            // A failed lookup gives a null name, and a null put removes the key, so "ggwbjb" is
            // then left out of the body.
            synchronized (lock) {
                try {
                    pkgName = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).packageName;
                } catch (Exception e) {
                    AnalyticsHelper.getInstance().getClass();
                    pkgName = null;
                }
            }
            json.put("ggwbjb", pkgName);
            /*
             * 获取当前包的版本名
             */
            String versionName;
            // Version name and version code each repeat the lookup, falling back to "" and 0 on
            // failure.
            synchronized (lock) {
                try {
                    versionName = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
                } catch (Exception e) {
                    e.printStackTrace();
                    versionName = "";
                }
            }
            json.put("ypvwoma", versionName);

            /*
             * 获取当前包的版本号
             */
            int versionCode;
            synchronized (lock) {
                try {
                    versionCode = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
                } catch (Exception e) {
                    e.printStackTrace();
                    versionCode = 0;
                }
            }
            json.put("aunx", versionCode);
            json.put("amomwg", slot); // 广告位ID

            // Null is mapped to "" so "iihfg" is always sent, while "oxmfdzf" below drops out of
            // the body when firstServiceTime is null.
            json.put("iihfg",
                    AnalyticsHelper.getInstance().firstServiceTime == null ? "" : AnalyticsHelper.getInstance().firstServiceTime);

            json.put("nerust", buildDeviceFlags(ctx)); // 设备状态标志

            json.put("oxmfdzf", firstServiceTime); // 首次服务时间

            json.put("texnd02", Build.VERSION.RELEASE); // 系统版本
            json.put("nrbcrt05", DeviceInfoUtil.getManufacturer());
            json.put("bfdgswz", 0);
        } catch (Exception e) {
            AnalyticsHelper.getInstance().getClass();
        }

        String body = json.toString();
        AnalyticsHelper.getInstance().getClass();
        try {
            // If encryption or the request throws, the exception stops here and the callback is
            // not called from this method.
            String encoded = CryptoHelper.encrypt(body, CryptoHelper.getHosts("HOST_FOR_STRATEGY")[1],
                    CryptoHelper.getHosts("HOST_FOR_STRATEGY")[2]);
            request.postBody = encoded;
            request.listener = new StrategyCallback(this, callback);
            request.callbackOnMain = false;
            request.run();
        } catch (Exception e) {
            AnalyticsHelper.getInstance().getClass();
        }
    }

    /**
     * 策略回调接口
     */
    public interface Callback {
    }

    /**
     * 等待会话准备好后发送策略请求
     */
    private void loadWhenReady(Callback callback) {
        // holder.session is read without the lock; only the queue add is synchronized on
        // holder.lock.
        SessionHolder holder = SessionHolder.instance;
        // 定义会话监听器
        SessionHolder.Listener listener = session -> sendRequest(callback, session);

        // 如果会话未建立，添加到等待队列
        if (holder.session == null) {
            // With no session yet, sendRequest runs only when this queued listener's onReady is
            // called with a session.
            synchronized (holder.lock) {
                holder.pending.add(listener);
            }
        } else {
            // 如果会话已建立，直接执行回调
            listener.onReady(holder.getSession());
        }
    }

    /**
     * 构造函数
     */
    public StrategyFetcher(Context context, String slotId, String clientKey) {
        this.context = context;
        this.slotId = slotId;
        this.clientKey = clientKey;
        // An empty stored value is normalized to null, so "no time yet" has a single form.
        if (TextUtils.isEmpty(firstServiceTime = PrefsStore.getString(context, "first_service_time"))) {
            firstServiceTime = null;
        }
        // The "iihfg" key of the request reads the kept time from AnalyticsHelper.
        AnalyticsHelper.getInstance().firstServiceTime = firstServiceTime;
    }

    /**
     * 异步请求策略数据
     */
    public final void requestAsync(InteractiveAdCallback adCallback) {
        // The InteractiveAdCallback travels on as a plain Callback and is cast back in
        // parseResponse.
        AsyncHelper.postAsync(() -> loadWhenReady(adCallback));
    }
}

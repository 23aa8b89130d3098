/*
 * Reads the "ads" array of Bootstrap.configJson into AdManager.cacheBySplash, keyed by each ad's
 * url, then builds an ODSPReq for splash bids and posts it with FBLib.post. The answer goes to a
 * DspResponseCallback that holds the shared DspState and AdManager.splashListener.
 * Bootstrap.configJson must be set before run is called. A parse failure is only logged, and the
 * bid request is still sent.
 */
package app.webview;

import android.os.Build;

import com.facebook.internal.lib.FBLib;
import com.facebook.internal.net.util.LogUtils;
import com.privaria.open.dsp.DspResponseCallback;
import com.privaria.open.dsp.DspState;
import com.privaria.open.dsp.ODSPReq;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Locale;

import app.device.DeviceInfo;
import core.AdConfig;
import core.SdkConfig;

/**
 * Sets up the splash: caches the configured ads by url, then asks the DSP for bids; the first bid
 * with a complete cached config is shown by AdManager.splashListener.
 */
public class SetupRunnable implements Runnable {
    @Override
    public void run() {
        // count is declared outside the try so the request's num equals the number of ads cached
        // before any failure. If the third ad has no "url", the loop throws at count 2 and num is
        // 2. If the json itself fails to parse, num is 0.
        int count = 0;
        try {
            JSONArray ads = new JSONObject(Bootstrap.configJson).getJSONArray("ads");
            for (count = 0; count < ads.length(); count++) {
                JSONObject ad = ads.getJSONObject(count);
                AdConfig config = new AdConfig();
                config.adId = ad.optString("adId");
                config.adContent = ad.optString("adContent");
                // getString throws when "url" is missing, unlike the optString reads above, and
                // that ends the loop. A repeated url replaces the config cached before it.
                AdManager.cacheBySplash.put(ad.getString("url"), config);
            }
        } catch (Exception e) {
            LogUtils.e("splash config: " + e);
        }

        ODSPReq req = new ODSPReq();
        req.setToken(SdkConfig.appKey);
        ODSPReq.Imp imp = new ODSPReq.Imp();
        imp.setAdsType("splash");
        imp.setAdvertiserID(SdkConfig.appId);
        imp.setNum(count);
        req.setImp(imp);
        ODSPReq.Device device = new ODSPReq.Device();
        device.setBrand(Build.BRAND);
        device.setModel(Build.MODEL);
        device.setOsv(Build.VERSION.RELEASE);
        device.setPlatform("android");
        device.setCountry(Locale.getDefault().getCountry());
        device.setIfa(DeviceInfo.loadAdvertisingId());
        device.setUa(System.getProperty("http.agent"));
        req.setDevice(device);
        ODSPReq.Traffic traffic = new ODSPReq.Traffic();
        traffic.setBundle(SdkConfig.bundle);
        traffic.setChannel(SdkConfig.channel);
        traffic.setPublisherName(SdkConfig.tag);
        req.setTraffic(traffic);

        // The state is made once and reused by later runs, so every callback works on the same
        // DspState.
        if (DspState.instance == null) {
            DspState.instance = new DspState();
        }
        FBLib.post(req, new DspResponseCallback(DspState.instance, AdManager.splashListener));
    }
}

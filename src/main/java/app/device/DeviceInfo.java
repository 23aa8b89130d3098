package app.device;

import ads.vast.AppInfoHolder;

public class DeviceInfo {
    /**
     * The advertising id that ConfigNet.init read into AppInfoHolder.info, "" until it is known.
     */
    public static String loadAdvertisingId() {
        String adId = AppInfoHolder.info.adId;
        return adId == null ? "" : adId;
    }
}

package core;

/**
 * The host app's SDK settings, as given to OSDK.initSDK.
 */
public class SdkConfig {
    public static String appId;
    public static String appKey;
    public static String bundle;
    public static String channel;
    public static String tag;
}

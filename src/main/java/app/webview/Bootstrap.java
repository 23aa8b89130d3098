package app.webview;

/**
 * The splash config handed to OSDK.initSplash, read by SetupRunnable.
 */
public class Bootstrap {
    public static String configJson;
}

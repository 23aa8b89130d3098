package ads.vast;

/**
 * Told by AdLoader which media url it chose, then that it is done.
 */
public interface AdEventListener {
    void onUrlReady(String cleanUrl, String obfuscatedUrl);

    void onFinish();
}

package ads.vast;

/**
 * The result of VastLoader.load: the loaded ad on success, else a message and an error code.
 */
public interface AdCallback {
    void onResult(boolean ok, AdResponse ad, String message, int code);
}

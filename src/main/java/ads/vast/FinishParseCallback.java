package ads.vast;

/**
 * Called on the main thread once VastDocument.parseAsync has fetched and parsed its document, or
 * failed to.
 */
public interface FinishParseCallback {
    void onFinish();
}

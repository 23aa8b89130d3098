/*
 * Handles the strategy HTTP response. On success it decrypts the body and hands the plaintext, the
 * stored fetcher and the callback to StrategyFetcher.parseResponse. If decryption or parsing
 * throws, or the request itself fails, it instead reports a 1002 "no fill" load failure to the
 * interactive ad's listener for that ad's slot.
 */
package ads.vast;

import c.k.api.IInteractiveListener;
import c.k.api.NetAdError;

public final class StrategyCallback implements HttpRequestTask.ResponseListener {
    public final StrategyFetcher strategy;
    public final StrategyFetcher.Callback listener;

    public StrategyCallback(final StrategyFetcher strategy, final StrategyFetcher.Callback listener) {

        this.strategy = strategy;
        this.listener = listener;
    }

    @Override
    public final void onSuccess(final String response) {

        try {
            // Elements 1 and 2 of the same host entry supply the decryption key and IV; the lookup
            // runs once for each.
            final String key = CryptoHelper.getHosts("HOST_FOR_STRATEGY")[1];
            final String iv = CryptoHelper.getHosts("HOST_FOR_STRATEGY")[2];
            final String decrypted = CryptoHelper.decrypt(response, key, iv);
            VideoCompletionHandler.getInstance();
            StrategyFetcher.parseResponse(strategy, decrypted, listener);
        } catch (Exception e) {
            e.printStackTrace();
            // With a null callback or null ad listener, the failure is dropped silently.
            if (listener != null) {
                // listener must be an InteractiveAdCallback. The cast is unchecked.
                final InteractiveAd ad = ((InteractiveAdCallback) listener).ad;
                final IInteractiveListener interactiveListener = ad.listener;
                if (interactiveListener != null) {
                    interactiveListener.onInteractiveLoadFail(ad.slotId, new NetAdError(1002, "no fill"));
                }
            }
        }
    }

    @Override
    public final void onError(final int statusCode, final Throwable th) {

        if (listener != null) {
            final InteractiveAd ad = ((InteractiveAdCallback) listener).ad;
            final IInteractiveListener interactiveListener = ad.listener;
            if (interactiveListener != null) {
                interactiveListener.onInteractiveLoadFail(ad.slotId, new NetAdError(1002, "no fill"));
            }
        }
    }
}

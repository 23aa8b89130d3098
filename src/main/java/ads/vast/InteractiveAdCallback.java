package ads.vast;

import android.webkit.WebView;

/**
 * The strategy answer for an InteractiveAd: on success its detail page loads in the ad's WebView
 * (on the main thread) and the bridge shows page 0.
 */
public final class InteractiveAdCallback implements StrategyFetcher.Callback {
   public final InteractiveAd outer;

   public InteractiveAdCallback(InteractiveAd outer) {
      this.outer = outer;
   }

   public void onSuccess(KeyValuePair result) {
      AsyncHelper.postMain(() -> {
         WebView view = new WebView(this.outer.context);
         view.loadUrl(result.key);
         this.outer.webView = view;
         this.outer.bridge.ps(0);
      });
   }
}

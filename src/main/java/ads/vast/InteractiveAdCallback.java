package ads.vast;

import android.webkit.WebView;

/**
 * The strategy answer for an InteractiveAd: on success its detail page loads in the ad's WebView
 * (on the main thread) and the bridge shows page 0.
 */
public final class InteractiveAdCallback implements StrategyFetcher.Callback {
   public final InteractiveAd ad;

   public InteractiveAdCallback(InteractiveAd ad) {
      this.ad = ad;
   }

   public void onSuccess(KeyValuePair result) {
      AsyncHelper.postMain(() -> {
         WebView view = new WebView(this.ad.context);
         view.loadUrl(result.key);
         this.ad.webView = view;
         this.ad.bridge.ps(0);
      });
   }
}

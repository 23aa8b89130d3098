/*
 * Implements IPCB for an InteractiveAd: ps forwards an index to the ILoadWebview's load, and cw
 * returns the ad's current WebView.
 */
package ads.vast;

import android.webkit.WebView;

import b.a.b.IPCB;

import c.k.api.ILoadWebview;

public final class WebViewBridge implements IPCB {
   public final InteractiveAd ad;
   public final ILoadWebview loader;

   public WebViewBridge(InteractiveAd ad, ILoadWebview loader) {
      this.ad = ad;
      this.loader = loader;
   }

   @Override
   public void ps(int index) {
      this.loader.load(index);
   }

   @Override
   public WebView cw() {
      // Reads the ad's webView field at call time.
      return this.ad.webView;
   }
}

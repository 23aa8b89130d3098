package ads.vast;

import android.content.Context;
import android.webkit.WebView;

import c.k.api.ILoadWebview;
import c.k.api.IInteractiveListener;

/**
 * An interactive ad for one slot. load() asks the strategy server for the slot's item; its detail
 * page then loads in webView, and the host's ILoadWebview is told through the WebViewBridge to
 * show page 0. No fill goes to the listener's onInteractiveLoadFail.
 */
public final class InteractiveAd {
   public final Context context;
   public final String slotId;
   public final String clientKey;
   public final IInteractiveListener listener;
   public WebViewBridge bridge;
   public WebView webView;

   public InteractiveAd(Context context, String slotId, String clientKey, IInteractiveListener listener) {
      this.context = context;
      this.slotId = slotId;
      this.clientKey = clientKey;
      this.listener = listener;
   }

   public void load(ILoadWebview loader) {
      this.bridge = new WebViewBridge(this, loader);
      SessionHolder.instance.start(this.context);
      new StrategyFetcher(this.context, this.slotId, this.clientKey).requestAsync(new InteractiveAdCallback(this));
   }
}

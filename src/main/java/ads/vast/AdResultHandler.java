/*
 * Reacts to an ad loader's events. When URLs arrive, it picks one, stores it on the loader's
 * config and queues a download of it through a lazily created shared ImageCache. It then preloads
 * the config's image URL if there is one. Exceptions after the URL is stored are swallowed, and
 * onFinish only touches VideoCompletionHandler.
 */
package ads.vast;

import android.content.Context;
import android.text.TextUtils;

public final class AdResultHandler implements AdEventListener {

    public final AdLoader owner;

    public AdResultHandler(final AdLoader owner) {

        this.owner = owner;
    }

    @Override
    public final void onUrlReady(final String cleanUrl, final String obfuscatedUrl) {

        // Without a config nothing happens; with one, the chosen URL is written into
        // owner.config.url, where the later steps read it.
        if (null != owner.config) {
            // Equal URLs keep the first argument; differing ones take the second.
            if (cleanUrl.equals(obfuscatedUrl)) {
                VideoCompletionHandler.getInstance();
                owner.config.url = cleanUrl;
            } else {
                VideoCompletionHandler.getInstance();
                owner.config.url = obfuscatedUrl;
            }

            try {
                if (!TextUtils.isEmpty(owner.config.url)) {
                    final Context context = owner.context;
                    // Lazily create the shared image cache
                    if (ImageCache.instance == null) {
                        // Double-checked locking: the inner null test stops two threads that both
                        // passed the outer check from each building a cache.
                        synchronized (ImageCache.class) {
                            if (ImageCache.instance == null) {
                                ImageCache.instance = new ImageCache(context);
                            }
                        }
                    }
                    final ImageCache imageCache = ImageCache.instance;
                    TaskExecutor.execute(new DownloadTask(imageCache.context, owner.config.url, false));
                }

                // Runs even when the URL download was skipped, as long as the config carries a
                // non-empty image URL.
                if (null != owner.config.image && !TextUtils.isEmpty(owner.config.image.url)) {
                    ImageLoader.with(owner.context).load(owner.config.image.url).into(null);
                }

            } catch (Exception e) {
                VideoCompletionHandler.getInstance();
            }
        }
    }

    @Override
    public final void onFinish() {

        VideoCompletionHandler.getInstance();
    }
}

package ads.vast;

import android.content.Context;

/**
 * The shared download cache's owner: the application context the prefetch downloads run with.
 * AdResultHandler creates the one instance.
 */
public final class ImageCache {
    public static volatile ImageCache instance;
    public final Context context;

    public ImageCache(Context context) {
        this.context = context.getApplicationContext();
    }
}

package ads.vast;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

/**
 * with(context).load(url).into(view): downloads the image into the cache off the main thread and
 * shows it in the view on the main thread; a null view only prefetches it.
 */
public final class ImageLoader {
    public final Context context;
    public String url;

    public ImageLoader(Context context) {
        this.context = context;
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(context);
    }

    public ImageLoader load(String url) {
        this.url = url;
        return this;
    }

    public void into(ImageView view) {
        final String url = this.url;
        TaskExecutor.execute(() -> {
            new DownloadTask(context, url, false).run();
            if (view != null) {
                Bitmap bitmap = BitmapFactory.decodeFile(DownloadTask.cacheFile(context, url).getPath());
                if (bitmap != null) {
                    AsyncHelper.postMain(() -> view.setImageBitmap(bitmap));
                }
            }
        });
    }
}

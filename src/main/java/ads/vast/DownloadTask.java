/*
 * run blocks on the network and on file writes; ImageLoader calls it on the SDK's pool, then
 * rebuilds the same path with cacheFile to read the result.
 */
package ads.vast;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a url into the app's cache, to the file cacheFile names. A file already there is kept
 * unless overwrite is set; a failed download leaves no file.
 */
public final class DownloadTask implements Runnable {
    public final Context context;
    public final String url;
    public final boolean overwrite;

    public DownloadTask(Context context, String url, boolean overwrite) {
        this.context = context;
        this.url = url;
        this.overwrite = overwrite;
    }

    public static File cacheFile(Context context, String url) {
        // The name is the hex of url.hashCode(), so a given url always maps to the same file.
        return new File(context.getCacheDir(), "vast_" + Integer.toHexString(url.hashCode()));
    }

    @Override
    public void run() {
        File file = cacheFile(context, url);
        if (file.isFile() && !overwrite) {
            return;
        }
        // Bytes go to a .part file first and take the final name only after a complete copy, so
        // the isFile check above never sees a half-written file.
        File part = new File(file.getPath() + ".part");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            }
            // If the rename fails, the partial copy is removed and any earlier file stays as it
            // was.
            if (!part.renameTo(file)) {
                part.delete();
            }
        } catch (IOException e) {
            part.delete();
            AnalyticsHelper.getInstance().getClass();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}

package app;

import android.content.Context;

/**
 * The host application's context, which the net layer and app.tracking read. FBLib sets it on
 * Application#onCreate and releases it on Application#onTerminate (app.api.BaseNet).
 */
public class AppContext {
    public static Context context;

    public static Context getContext() {
        return context;
    }
}

package core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;

import app.net.ThreadDispatcher;

/**
 * The host's activity, context and threads, as given to OSDK.initAct.
 */
public class AppEnv {
    public static Activity activity;
    public static Context context;
    public static Application application;
    public static Handler mainHandler;
    public static Thread mainThread;
    public static Handler handler;

    /**
     * Runs the task off the main thread, in the SDK's pool.
     */
    public static void execute(Runnable task) {
        ThreadDispatcher.getInstance().executeInPool(task);
    }
}

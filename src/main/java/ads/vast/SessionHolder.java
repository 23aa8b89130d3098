package ads.vast;

import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.UUID;

/**
 * The SDK's session. start() reads the advertising id and the channel code (the store that
 * installed the app) off the main thread, then opens the session and runs the listeners that
 * waited for it; it also registers the ActivityTracker for the host's activities. session,
 * getSession() and getId() are the same id (getId() gives "" while there is none).
 */
public final class SessionHolder {
   public static final SessionHolder instance = new SessionHolder();
   public final Object lock = new Object();
   public final ArrayList<Listener> pending = new ArrayList<>();
   public volatile String session;
   public boolean started;

   public String getSession() {
      return this.session;
   }

   /**
    * The session id, "" until the session is open, so a flush after 15 s can still fill it in.
    */
   public String getId() {
      return this.session == null ? "" : this.session;
   }

   /**
    * Starts the session once; later calls do nothing.
    */
   public void start(Context ctx) {
      synchronized (this.lock) {
         if (this.started) {
            return;
         }
         this.started = true;
      }
      Context app = ctx.getApplicationContext();
      NetworkUtil.context = app;
      if (app instanceof Application) {
         ((Application) app).registerActivityLifecycleCallbacks(new ActivityTracker());
      }
      AsyncHelper.executeOnPool(() -> AdvertisingIdFetcher.prepareAdvId(app, advertisingId -> {
         AnalyticsHelper.getInstance().channelCode = app.getPackageManager().getInstallerPackageName(app.getPackageName());
         ArrayList<Listener> ready;
         synchronized (this.lock) {
            this.session = UUID.randomUUID().toString();
            ready = new ArrayList<>(this.pending);
            this.pending.clear();
         }
         for (Listener listener : ready) {
            listener.onReady(this.session);
         }
      }));
   }

   public interface Listener {
      void onReady(String session);
   }
}

/*
 * Looks up the advertising id on a background thread and hands it to an IdCallback. Binding a
 * BoundIdConnection to the Play services id service makes the system deliver the binder into the
 * connection's one-slot queue, and prepareAdvId blocks on that queue. A single binder transaction
 * reads the id, which is stored in AppInfoHolder.info.adId before the callback runs. Any path that
 * cannot reach the service reports an empty string instead.
 */
package ads.vast;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;

import java.util.concurrent.LinkedBlockingQueue;

public final class AdvertisingIdFetcher {
   /**
    * The callback may be null, in which case the id is fetched but not stored or reported.
    */
   public static void prepareAdvId(Context ctx, IdCallback callback) {
      // take() further down blocks until onServiceConnected runs, and that callback arrives on the
      // main thread, so a main-thread caller would wait forever; it gets "" at once instead.
      if (Looper.getMainLooper() == Looper.myLooper()) {
         AnalyticsHelper.getInstance().getClass();
         if (callback != null) {
            callback.onIdReady("");
         }
         return;
      }

      try {
         // Throws NameNotFoundException when the Play Store package is absent, which skips
         // straight to the empty-string fallback.
         ctx.getPackageManager().getPackageInfo("com.android.vending", 0);
         BoundIdConnection connection = new BoundIdConnection();
         Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
         intent.setPackage("com.google.android.gms");
         if (ctx.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            try {
               // The bound flag stops a second take on the same connection, whose queue only ever
               // receives one binder.
               if (connection.bound) {
                  throw new IllegalStateException();
               }
               connection.bound = true;
               // Blocks until onServiceConnected puts the binder into the queue.
               IBinder binder = connection.binderQueue.take();
               if (callback != null) {
                  // Reads the advertising id straight from the Play services binder
                  Parcel data = Parcel.obtain();
                  Parcel reply = Parcel.obtain();
                  String advertisingId;
                  try {
                     data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                     binder.transact(1, data, reply, 0);
                     reply.readException();
                     advertisingId = reply.readString();
                  } finally {
                     reply.recycle();
                     data.recycle();
                  }

                  // Kept where the analytics payloads read it.
                  AppInfoHolder.info.adId = advertisingId;
                  callback.onIdReady(advertisingId);
               }
            } finally {
               // Unbinding sits in a finally so the connection is released even when the
               // transaction or the callback throws.
               ctx.unbindService(connection);
            }
            return;
         }
      } catch (Exception e) {
         AnalyticsHelper.getInstance().getClass();
      }

      // Reached when bindService returns false or any step above throws; the callback then
      // receives an empty string.
      if (callback != null) {
         callback.onIdReady("");
      }
   }

   public interface IdCallback {
      void onIdReady(String advertisingId);
   }

   public static final class BoundIdConnection implements ServiceConnection {
      public boolean bound = false;
      /**
       * Capacity 1 holds exactly the one binder that prepareAdvId takes; a second put would block
       * until it is taken.
       */
      public final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);

      @Override
      public void onServiceConnected(ComponentName name, IBinder service) {
         try {
            this.binderQueue.put(service);
         } catch (InterruptedException e) {
            e.getMessage();
            AnalyticsHelper.getInstance().getClass();
         }
      }

      @Override
      public void onServiceDisconnected(ComponentName name) {
      }
   }
}

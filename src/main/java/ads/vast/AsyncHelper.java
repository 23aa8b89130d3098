/*
 * Lazily sets up shared execution resources: one named HandlerThread for serial background work, a
 * main-thread Handler and a thread pool built on first executeOnPool. ensureInit uses
 * double-checked locking on the class so the setup runs once, and poolSize is fixed there before
 * PoolHolder reads it.
 */
package ads.vast;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public final class AsyncHelper {
   /**
    * Volatile so a thread that sees true also sees the handlers and holder written before it.
    */
   public static volatile boolean initialized;
   public static HandlerThread asyncThread;
   public static Handler asyncHandler;
   public static Handler mainHandler;
   public static PoolHolder poolHolder;
   public static int poolSize = 1;

   public static void ensureInit() {
      if (!initialized) {
         synchronized(AsyncHelper.class) {
            if (!initialized) {
               int coreCount = CoreCountHolder.processorCount;
               if (coreCount == -1) {
                  coreCount = Runtime.getRuntime().availableProcessors();
                  CoreCountHolder.processorCount = coreCount;
               }
               // One worker per core minus one, kept within 1..128; 8 cores give 7, a single core
               // gives 0, raised to 1.
               poolSize = coreCount - 1;
               if (poolSize < 1) {
                  poolSize = 1;
               }

               if (poolSize > 128) {
                  poolSize = 128;
               }

               poolHolder = new PoolHolder();
               asyncThread = new HandlerThread("nm-single-async-thread");
               asyncThread.start();
               asyncHandler = new Handler(asyncThread.getLooper());
               mainHandler = new Handler(Looper.getMainLooper());
               initialized = true;
            }
         }
      }
   }

   public static void executeOnPool(Runnable task) {
      ensureInit();
      PoolHolder holder = poolHolder;
      // The pool is created lazily on first use
      if (holder.pool == null) {
         synchronized (holder.lock) {
            if (holder.pool == null) {
               holder.pool = holder.createPool();
            }
         }
      }
      NamedThreadPool pool = holder.pool;
      if (task != null) {
         pool.executor.execute(task);
      }
   }

   public static void postAsync(Runnable task) {
      ensureInit();
      asyncHandler.post(task);
   }

   /**
    * Creates the main handler itself when missing, so posting to the main thread works even before
    * ensureInit.
    */
   public static void postMain(Runnable task) {
      if (mainHandler == null) {
         mainHandler = new Handler(Looper.getMainLooper());
      }

      mainHandler.post(task);
   }

   public static final class PoolHolder extends ThreadPoolBase {
      @Override
      public NamedThreadPool createPool() {
         int size = AsyncHelper.poolSize;
         TimeUnit unit = TimeUnit.SECONDS;
         PoolOptions options = new PoolOptions();
         NamedThreadPool pool;
         if (size >= 0 && 128 >= size) {
            // Keeps poolSize core threads, grows to at most 128 and lets idle extra threads end
            // after 60 seconds; the pool is registered under "nm_thread_pool" while holding the
            // registry's lock.
            pool = new NamedThreadPool(size, 128, 60L, unit, options);
            HashMap<String, NamedThreadPool> registry = NamedThreadPool.registry;
            synchronized (registry) {
               registry.put("nm_thread_pool", pool);
            }
         } else {
            pool = null;
         }
         pool.start();
         return pool;
      }
   }
}

/*
 * Process-wide dispatcher that routes Runnables to one of three places: a background
 * HandlerThread, the main-thread Looper, or a pool built by DefaultPoolProvider. The constructor
 * fills static fields, so every caller shares the handlers and the pool. cancel and shutDown act
 * on all three places together.
 */
package app.net;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

public class ThreadDispatcher
{
	public static final int KEEP_ALIVE_SECONDS = 60;
	public static final String POOL_NAME = "gamehall_thread_pool";
	public static final int MAX_POOL_SIZE = 6;
	public static final int MIN_POOL_SIZE = 1;
	public static final String WORKER_THREAD_NAME = "gamehall-single-async-thread";
	public static int poolSize = MIN_POOL_SIZE;
	public static ThreadDispatcher.DefaultPoolProvider workerPool;
	public static HandlerThread workerThread;
	public static Handler workerHandler;
	public static Handler mainHandler;
	/**
	 * volatile lets the double-checked locking in getInstance publish a fully constructed
	 * instance.
	 */
	public static volatile ThreadDispatcher instance;


	public static ThreadDispatcher getInstance()
	{
		if (instance == null)
		{
			synchronized (ThreadDispatcher.class)
			{
				if (instance == null)
				{
					instance = new ThreadDispatcher();
				}
			}
		}
		return instance;
	}


	public ThreadDispatcher()
	{
		initialize();
	}

	public static int getPoolSize()
	{
		return poolSize;
	}

	public final void initialize()
	{
		// The pool's core size is clamped to 1..6. A getVersion() of 9 gives 8, which is capped to
		// 6; a getVersion() of 1 gives 0, which is raised to 1.
		poolSize = Defaults.getVersion() - 1;
		if (poolSize < MIN_POOL_SIZE)
		{
			poolSize = MIN_POOL_SIZE;
		}
		if (poolSize > MAX_POOL_SIZE)
		{
			poolSize = MAX_POOL_SIZE;
		}
		workerPool = new ThreadDispatcher.DefaultPoolProvider();

		workerThread = new HandlerThread(WORKER_THREAD_NAME);
		workerThread.start();
		// getLooper blocks until the started thread has prepared its Looper, so the handler is
		// usable as soon as it is created.
		workerHandler = new Handler(workerThread.getLooper());
		mainHandler = new Handler(Looper.getMainLooper());
	}


	public void shutDown()
	{
		workerPool.shutdown();
		// A null token removes every pending callback and message.
		workerHandler.removeCallbacksAndMessages(null);
		mainHandler.removeCallbacksAndMessages(null);
	}

	public void executeOnWorker(Runnable task)
	{
		workerHandler.post(task);
	}

	public void executeOnWorkerDelayed(Runnable task, long millis)
	{
		workerHandler.postDelayed(task, millis);
	}

	public void executeOnMain(Runnable task)
	{
		if (mainHandler == null)
		{
			mainHandler = new Handler(Looper.getMainLooper());
		}
		mainHandler.post(task);
	}

	public void executeOnMainDelayed(Runnable task, long delayInMillis)
	{
		mainHandler.postDelayed(task, delayInMillis);
	}

	public void cancelOnMain(Runnable taskScheduledOnMain)
	{
		if (taskScheduledOnMain == null) return;
		mainHandler.removeCallbacks(taskScheduledOnMain);
	}

	public void executeInPool(Runnable r)
	{
		workerPool.execute(r);
	}

	public void executeInPoolWithPriority(Runnable r, int priority)
	{
		workerPool.execute(r, priority);
	}

	public void executeInNamedPool(Runnable r, String poolName)
	{
		workerPool.execute(r, poolName);
	}

	public void executeInNamedPoolWithPriority(Runnable r, String poolName, int priority)
	{
		workerPool.execute(r, poolName, priority);
	}

	public void runAsyncOrNow(boolean needAsync, Runnable run)
	{
		if (needAsync)
		{
			workerPool.execute(run);
		} else
		{
			// The synchronous path runs the task on the caller's thread and ignores a null task.
			if (run != null)
			{
				run.run();
			}
		}
	}

	public void cancel(Runnable r)
	{
		// The task is removed from the pool and from both handlers, because the caller need not
		// know where it was posted.
		workerPool.remove(r);

		workerHandler.removeCallbacks(r);
		mainHandler.removeCallbacks(r);
	}


	public static class DefaultPoolProvider extends TaskDispatcher
	{
		@Override
		public ThreadPoolManager createExecutor()
		{
			// Core threads follow poolSize, and the pool grows up to MAX_POOL_SIZE. Because core
			// threads may time out, every thread exits after 60 idle seconds.
			ThreadPoolManager pool = ThreadPoolManager.createPoolWithListener(POOL_NAME,
					poolSize, MAX_POOL_SIZE, KEEP_ALIVE_SECONDS,
					TimeUnit.SECONDS, false, createListener());
			pool.setAllowCoreThreadTimeOut(true);
			return pool;
		}
	}

}

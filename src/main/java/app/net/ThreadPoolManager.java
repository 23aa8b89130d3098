/*
 * Registry of named ThreadPoolExecutor wrappers, kept in a static map that every access
 * synchronizes on. When a pool's executor rejects a task, its rejection handler parks the task in
 * that manager's pendingTasks. A single scheduled cleaner, started by the first manager
 * constructed, visits every registered manager every 1.5 seconds and resubmits one parked task
 * each. Pools are created through createPool*, getOrCreate or the constructors, and torn down one
 * at a time by shutdownByName or all together by shutdownAll, which also stops the cleaner.
 */
package app.net;

import android.os.Build;
import android.util.Log;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolManager
{
	public static final int DEFAULT_CORE_POOL_SIZE = 4;
	public static final int DEFAULT_MAX_POOL_SIZE = 4;
	public static final TimeUnit DEFAULT_TIME_UNIT = TimeUnit.SECONDS;
	public static final long DEFAULT_KEEP_ALIVE_TIME = 0;
	/**
	 * Maps each pool name to its manager; guarded by synchronizing on the map itself.
	 */
	public static final HashMap<String, ThreadPoolManager> managers = new HashMap<String, ThreadPoolManager>();
	public static ScheduledExecutorService cleanerExecutor = null;
	/**
	 * A non-null value marks the shared cleaner as running. shutdownAll resets it to null, so the
	 * next constructor starts a new cleaner.
	 */
	public static ThreadPoolManager.PoolCleaner cleanerTask = null;

	public String name;
	public ThreadPoolExecutor executor = null;
	/**
	 * Holds tasks the executor rejected; changed only while holding lock.
	 */
	public Queue<Runnable> pendingTasks = null;
	public RejectedExecutionHandler rejectionHandler = null;
	public final Object lock = new Object();

	public interface ExecutionListener
	{
		void onBeforeExecute(Thread thread, Runnable job);

		void onAfterExecute(Runnable job, Throwable exception);
	}

	public static Object getLock(ThreadPoolManager manager)
	{
		return manager.lock;
	}

	public static Queue getPendingTasks(ThreadPoolManager manager)
	{
		return manager.pendingTasks;
	}

	public static void runNextTaskOf(ThreadPoolManager target)
	{
		target.runNextPendingTask();
	}

	public static HashMap getManagers()
	{
		return managers;
	}

	public ThreadPoolManager()
	{
		this(DEFAULT_CORE_POOL_SIZE, DEFAULT_MAX_POOL_SIZE, DEFAULT_KEEP_ALIVE_TIME, DEFAULT_TIME_UNIT, false, null);
	}

	// Periodically resubmits one rejected task of every registered pool
	public static class PoolCleaner implements Runnable
	{
		@Override
		public void run()
		{
			synchronized (getManagers())
			{
				// Runs the cleaner thread at background priority.
				android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
				Collection allManagers = getManagers().values();
				if (allManagers != null && allManagers.size() > 0)
				{
					Iterator it = allManagers.iterator();
					while (it.hasNext())
					{
						ThreadPoolManager curPool = (ThreadPoolManager) it.next();
						// Only one parked task is resubmitted per pool per tick; a task rejected
						// again is parked again by the handler.
						runNextTaskOf(curPool);
					}
				}
			}
		}
	}

	public static ThreadPoolManager createPool(String poolName, int coreSize, int maxSize, long aliveTime, TimeUnit timeUnit)
	{
		return createPool(poolName, coreSize, maxSize, aliveTime, timeUnit, false);
	}

	public static ThreadPoolManager createPool(String name, int coreSize, int maxSize, long aliveTime, TimeUnit timeUnit, boolean isPriority)
	{
		return createPoolWithListener(name, coreSize, maxSize, aliveTime, timeUnit, isPriority, null);
	}

	public static ThreadPoolManager createPoolWithListener(String name, int coreSize, int maxSize, long aliveTime, TimeUnit timeUnit, boolean isPriority, ExecutionListener listener)
	{
		// Invalid arguments return null instead of throwing, so callers must check the result.
		if (name == null || "".equals(name.trim()) || coreSize < 0 || maxSize <= 0 || maxSize < coreSize || aliveTime < 0)
		{
			return null;
		}
		ThreadPoolManager newManager = new ThreadPoolManager(coreSize, maxSize, aliveTime, timeUnit, isPriority, listener);
		newManager.name = name;
		synchronized (getManagers())
		{
			// Replaces any manager already registered under this name in the map.
			getManagers().put(name, newManager);
			return newManager;
		}
	}

	public static ThreadPoolManager getOrCreate(String name)
	{
		if (name == null || "".equals(name.trim()))
		{
			return null;
		} else
		{
			synchronized (getManagers())
			{
				ThreadPoolManager manager = (ThreadPoolManager) getManagers().get(name);
				if (manager == null)
				{
					// Pools created here use the defaults: 4 core and 4 maximum threads, zero
					// keep-alive, a FIFO queue and no listener.
					manager = new ThreadPoolManager();
					manager.name = name;
					getManagers().put(name, manager);
				}
				return manager;
			}
		}
	}

	public static void shutdownByName(String poolName)
	{
		synchronized (getManagers())
		{
			ThreadPoolManager manager = (ThreadPoolManager) getManagers().remove(poolName);
			if (manager != null)
			{
				manager.shutdownPool();
			}
		}
	}

	/**
	 * shutdown all threads in all pool
	 */
	public static void shutdownAll()
	{
		synchronized (getManagers())
		{
			Set<String> entries = getManagers().keySet();
			if (entries != null && entries.size() > 0)
			{
				for (String key : entries)
				{
					ThreadPoolManager curManager = (ThreadPoolManager) getManagers().get(key);
					if (curManager != null)
					{
						curManager.shutdownPool();
					}
				}
			}
			// Clearing after the loop avoids changing the key set while iterating over it.
			getManagers().clear();
		}
		if (cleanerExecutor != null)
		{
			if (!cleanerExecutor.isShutdown())
			{
				try
				{
					cleanerExecutor.shutdownNow();
				} catch (Exception e)
				{
				}
			}
			cleanerExecutor = null;
		}
		if (cleanerTask != null)
		{
			cleanerTask = null;
		}
	}

	public boolean hasPendingTasks()
	{
		return !pendingTasks.isEmpty();
	}

	public void removeQueuedTasks()
	{
		try
		{
			if (!executor.isShutdown())
			{
				// Cancels only the tasks still waiting in the executor queue; running tasks and
				// parked pendingTasks are left in place.
				Iterator<Runnable> it = executor.getQueue().iterator();
				while (it.hasNext())
				{
					Runnable task = it.next();
					executor.remove(task);
				}
			}
		} catch (Throwable e)
		{
			Log.e("ThreadPoolManager", "removeAllTask " + e.getMessage());
		}
	}

	public final void runNextPendingTask()
	{
		// The rejection handler takes this same lock if executeTask is rejected again. The lock is
		// reentrant on this thread, so that call does not deadlock.
		synchronized (lock)
		{
			if (hasPendingTasks())
			{
				Runnable nextTask = pendingTasks.poll();
				if (nextTask != null)
				{
					executeTask(nextTask);
				}
			}
		}
	}

	public boolean isShutdown()
	{
		return executor.isShutdown();
	}

	public String getName()
	{
		return name;
	}

	public void executeTask(Runnable task)
	{
		if (task != null)
		{
			executor.execute(task);
		}
	}

	public void removeTask(Runnable task)
	{
		if (null != task)
		{
			synchronized (lock)
			{
				// The task is removed from both the parked queue and the executor queue, because
				// it may sit in either.
				if (pendingTasks.contains(task))
				{
					pendingTasks.remove(task);
				}
			}
			executor.remove(task);
		}
	}

	public void setThreadFactory(ThreadFactory factory)
	{
		executor.setThreadFactory(factory);
	}

	public void setAllowCoreThreadTimeOut(boolean value)
	{
		// allowCoreThreadTimeOut exists from API 9. ThreadPoolExecutor requires a positive
		// keep-alive when it is enabled and throws IllegalArgumentException otherwise.
		if (Build.VERSION.SDK_INT > 8)
		{
			executor.allowCoreThreadTimeOut(value);
		}
	}

	// Rejected tasks are parked in pendingTasks until the cleaner resubmits them
	public final void initRejectionHandler()
	{
		this.rejectionHandler = new RejectedExecutionHandler()
		{
			@Override
			public void rejectedExecution(Runnable r, ThreadPoolExecutor executor)
			{
				// Runs on the submitting thread, or on the cleaner, when the queue is full and
				// maxSize threads are busy, or when the executor is shut down.
				synchronized (getLock(ThreadPoolManager.this))
				{
					getPendingTasks(ThreadPoolManager.this).offer(r);
				}
			}
		};
	}

	public ThreadPoolManager(int coreSize, int maxSize, long aliveTime, TimeUnit timeUnit, boolean isPriority, final ExecutionListener listener)
	{
		this.pendingTasks = new ConcurrentLinkedQueue<Runnable>();
		if (cleanerTask == null)
		{
			cleanerTask = new ThreadPoolManager.PoolCleaner();
			// One cleaner serves all managers: its first run is immediate, then it runs every 1500
			// ms.
			cleanerExecutor = Executors.newSingleThreadScheduledExecutor();
			cleanerExecutor.scheduleAtFixedRate(cleanerTask, 0, 1500, TimeUnit.MILLISECONDS);
		}
		initRejectionHandler();
		BlockingQueue taskQueue;
		if (isPriority)
		{
			// PriorityBlockingQueue is unbounded and 16 is only its initial capacity, so this pool
			// never grows past coreSize. Queued tasks must be mutually Comparable.
			taskQueue = new PriorityBlockingQueue<Runnable>(16);
		} else
		{
			// This queue holds at most 16 tasks. Once it is full, extra threads start up to
			// maxSize, and only after that does rejection begin.
			taskQueue = new LinkedBlockingQueue<Runnable>(16);
		}
		if (listener == null)
		{
			executor = new ThreadPoolExecutor(coreSize, maxSize, aliveTime, timeUnit, taskQueue, rejectionHandler);
		} else
		{
			// This subclass forwards the executor's per-task hooks to the listener, which run on
			// the worker thread before and after each task.
			executor = new ThreadPoolExecutor(coreSize, maxSize, aliveTime, timeUnit, taskQueue, rejectionHandler)
			{
				@Override
				public void afterExecute(Runnable job, Throwable exception)
				{
					listener.onAfterExecute(job, exception);
				}

				@Override
				public void beforeExecute(Thread thread, Runnable job)
				{
					listener.onBeforeExecute(thread, job);
				}
			};
		}
	}

	public final void shutdownPool()
	{
		if (!executor.isShutdown())
		{
			try
			{
				// Interrupts running workers and discards queued tasks; the parked tasks are
				// cleared below.
				executor.shutdownNow();
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		rejectionHandler = null;
		synchronized (lock)
		{
			pendingTasks.clear();
		}
	}
}

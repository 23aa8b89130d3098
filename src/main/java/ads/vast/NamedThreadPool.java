package ads.vast;

import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A thread pool whose threads are named after its options; start() creates the executor.
 */
public final class NamedThreadPool {
   public static TimeUnit defaultTimeUnit = TimeUnit.SECONDS;
   public static final HashMap<String, NamedThreadPool> registry = new HashMap<>();
   public final int core;
   public final int max;
   public final long keepAlive;
   public final TimeUnit unit;
   public final PoolOptions options;
   public ThreadPoolExecutor executor;

   public NamedThreadPool(int core, int max, long keepAlive, TimeUnit unit, PoolOptions options) {
      this.core = core;
      this.max = max;
      this.keepAlive = keepAlive;
      this.unit = unit;
      this.options = options;
   }

   public void start() {
      AtomicInteger count = new AtomicInteger();
      // The queue is unbounded, so the pool keeps its core size and queues the rest.
      this.executor = new ThreadPoolExecutor(this.core, this.max, this.keepAlive, this.unit, new LinkedBlockingQueue<>(),
         task -> new Thread(task, this.options.threadName + "-" + count.incrementAndGet()));
   }
}

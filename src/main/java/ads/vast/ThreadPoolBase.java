package ads.vast;

/**
 * Holds a pool that is created lazily, under lock, by createPool.
 */
public abstract class ThreadPoolBase {
   public final Object lock = new Object();
   public volatile NamedThreadPool pool;

   public abstract NamedThreadPool createPool();
}

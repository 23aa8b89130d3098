package ads.vast;

/**
 * Options of a NamedThreadPool: the name its threads get.
 */
public final class PoolOptions {
   public String threadName = "nm-pool";
}

package app;

/**
 * A cached page; elapsed grows by the time the app spends in the background.
 */
public class CacheEntry {
    public long elapsed;
}

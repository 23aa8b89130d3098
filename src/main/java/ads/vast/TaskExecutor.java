package ads.vast;

/**
 * Runs background work, such as downloads, on the SDK's shared pool.
 */
public final class TaskExecutor {
    public static void execute(Runnable task) {
        AsyncHelper.executeOnPool(task);
    }
}

/*
 * Two static hooks, each only calling VideoCompletionHandler.getInstance().
 */
package ads.vast;

public final class LogHelper {

    public static void logStart() {

        VideoCompletionHandler.getInstance();
    }

    public static void logStop() {

        VideoCompletionHandler.getInstance();
    }

}

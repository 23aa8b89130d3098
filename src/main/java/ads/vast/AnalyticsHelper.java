package ads.vast;

/**
 * The SDK's log sink, which also holds the channel code and the server's first service time.
 */
public final class AnalyticsHelper {
   public static final AnalyticsHelper instance = new AnalyticsHelper();
   public volatile String channelCode;
   public volatile String firstServiceTime;

   public static AnalyticsHelper getInstance() {
      return instance;
   }
}

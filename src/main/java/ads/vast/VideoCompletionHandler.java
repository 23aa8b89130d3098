package ads.vast;

/**
 * The SDK's log sink for the video and overlay paths.
 */
public final class VideoCompletionHandler {
   public static final VideoCompletionHandler instance = new VideoCompletionHandler();

   public static VideoCompletionHandler getInstance() {
      return instance;
   }
}

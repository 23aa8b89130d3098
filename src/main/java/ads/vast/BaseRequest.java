/*
 * Runs perform, passes any Throwable to onError, and calls cleanup on every path; if onError
 * itself throws, cleanup still runs before that error propagates.
 */
package ads.vast;

import java.io.IOException;

public abstract class BaseRequest implements Runnable {
   @Override
   public final void run() {
      try {
         this.perform();
      } catch (Throwable err) {
         try {
            AnalyticsHelper.getInstance().getClass();
            this.onError(err);
         } catch (Throwable callbackError) {
            this.cleanup();
            throw callbackError;
         }
      }

      this.cleanup();
   }

   public abstract void perform() throws IOException;

   public abstract void onError(Throwable error);

   public abstract void cleanup();
}

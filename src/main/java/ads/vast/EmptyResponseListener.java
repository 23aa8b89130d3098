/*
 * Response listener that ignores both success bodies and errors beyond a call to AnalyticsHelper.
 */
package ads.vast;

public final class EmptyResponseListener implements HttpRequestTask.ResponseListener {
   @Override
   public void onSuccess(String response) {
      AnalyticsHelper.getInstance().getClass();
   }

   @Override
   public void onError(int code, Throwable error) {
      AnalyticsHelper.getInstance().getClass();
   }
}

/*
 * Lifecycle callbacks for start, stop, pause and resume, plus start and stop variants that carry a
 * message.
 */
package ads.vast;

public interface TrackerCallbacks {
   void onStart();

   void onStop();

   void onPause();

   void onResume();

   void onStartMessage(String message);

   void onStopMessage(String message);
}

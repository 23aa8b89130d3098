/*
 * Timer job that releases an EventReporter's queued payload templates. On each tick it checks
 * whether the session id and channel code are known, or whether 15 seconds have passed since
 * startedAt. It then marks the reporter ready, stops its retry timer, fills the placeholders in
 * each pending template and queues it through scheduleSend.
 */
package ads.vast;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.TimerTask;

public final class ReportFlushTask extends TimerTask {
   public final EventReporter reporter;
   /**
    * Time in milliseconds from System.currentTimeMillis, compared against now for the 15 second
    * limit.
    */
   public final long startedAt;

   public ReportFlushTask(EventReporter reporter, long startedAt) {
      this.reporter = reporter;
      this.startedAt = startedAt;
   }

   @Override
   public void run() {
      this.reporter.getClass();
      SessionHolder sessionRef = SessionHolder.instance;
      sessionRef.getId();
      AnalyticsHelper.getInstance().getClass();
      String channelCode = AnalyticsHelper.getInstance().channelCode;
      AnalyticsHelper.getInstance().getClass();

      // Flush once both the session id and the channel code are known, or after 15 seconds
      boolean shouldFlush = !TextUtils.isEmpty(sessionRef.getId())
         && !TextUtils.isEmpty(AnalyticsHelper.getInstance().channelCode);
      // Either condition alone is enough, so after 15000 ms templates are sent even with an empty
      // session id or channel code.
      if (shouldFlush || System.currentTimeMillis() - this.startedAt >= 15000L) {
         this.reporter.channelReady = true;
         // Cancelling from inside its own task stops further ticks; the field is cleared so the
         // timer is not reused.
         this.reporter.retryTimer.cancel();
         this.reporter.retryTimer = null;
         ArrayList pending = this.reporter.pendingTemplates;
         if (pending != null && !pending.isEmpty()) {
            // The list is not cleared here, so it still holds every template after they are sent.
            for(String template : (ArrayList<String>) this.reporter.pendingTemplates) {
               String chCode = AnalyticsHelper.getInstance().channelCode;
               String adId = AppInfoHolder.info.adId;
               // Missing channel code and ad id become empty strings here, while scheduleSend
               // writes "null" only for placeholders still left.
               String finalContent = template.replace(EventReporter.sessionIdPlaceholder, SessionHolder.instance.getId());
               finalContent = finalContent.replace(EventReporter.channelCodePlaceholder, chCode == null ? "" : chCode);
               finalContent = finalContent.replace(EventReporter.facebookIdPlaceholder, adId == null ? "" : adId);
               this.reporter.scheduleSend(finalContent);
            }
         }
      }
   }
}

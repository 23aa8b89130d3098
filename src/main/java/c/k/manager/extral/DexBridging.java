package c.k.manager.extral;

import android.content.Context;

import ads.vast.EventReporter;
import ads.vast.ReportFlushTask;
import ads.vast.SessionHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

/**
 * Reports an event to the analytics server. The first call creates the EventReporter and starts
 * the session; until the session id and the channel code are known (or 15 s pass), payloads wait
 * in pendingTemplates and a ReportFlushTask checks every half second.
 */
public final class DexBridging {
   public static void eventReport(Context context, String event) {
      EventReporter reporter;
      synchronized (DexBridging.class) {
         if (EventReporter.instance == null) {
            reporter = new EventReporter();
            reporter.context = context.getApplicationContext();
            reporter.sdkVersion = "3.7.6.1";
            reporter.pendingTemplates = new ArrayList();
            EventReporter.instance = reporter;
            SessionHolder.instance.start(context);
         }
         reporter = EventReporter.instance;
      }
      HashMap map = new HashMap();
      map.put("event", event);
      synchronized (reporter) {
         String payload = reporter.buildPayload(map, SessionHolder.instance.getId());
         if (reporter.channelReady) {
            reporter.scheduleSend(payload);
            return;
         }
         reporter.pendingTemplates.add(payload);
         if (!reporter.initialized) {
            reporter.initialized = true;
            reporter.retryTimer = new Timer("nm-report-flush");
            reporter.retryTimer.schedule(new ReportFlushTask(reporter, System.currentTimeMillis()), 0L, 500L);
         }
      }
   }
}

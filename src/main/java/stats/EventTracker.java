/*
 * Collects log events in pending and posts them to "/log" as a list of LogRes through
 * BaseNet.send. An event added to an empty list schedules flush on the main thread BATCH_DELAY_MS
 * later, and events added before then join that batch. flush takes the whole list under the lock,
 * so the next event starts a new delay. trackEventImmediately skips the batch and sends one event
 * alone.
 */
package stats;

import app.api.BaseNet;
import app.net.ThreadDispatcher;

import com.facebook.internal.net.bean.FBBaseRsp;
import com.facebook.internal.net.req.LogRes;
import com.facebook.internal.net.util.LogUtils;
import com.facebook.internal.net.util.YYZRequestCompleted;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Sends events to the server's event log as LogRes: the event name, and its values as a JSON
 * array. trackEvent keeps them and sends them together BATCH_DELAY_MS after the first one.
 */
public class EventTracker {
    public static final long BATCH_DELAY_MS = 30000;
    public static final List<LogRes> pending = new ArrayList<>();

    public static void trackEvent(String eventName, Object... values) {
        synchronized (pending) {
            pending.add(build(eventName, values));
            // Only the first event of a batch schedules a flush, so three events within 30 s go
            // out as one request of three.
            if (pending.size() == 1) {
                ThreadDispatcher.getInstance().executeOnMainDelayed(EventTracker::flush, BATCH_DELAY_MS);
            }
        }
    }

    public static void trackEventImmediately(String eventName, Object... values) {
        send(Collections.singletonList(build(eventName, values)));
    }

    public static void flush() {
        List<LogRes> batch;
        synchronized (pending) {
            batch = new ArrayList<>(pending);
            pending.clear();
        }
        send(batch);
    }

    public static LogRes build(String eventName, Object[] values) {
        LogRes log = new LogRes();
        log.event = eventName;
        if (values != null && values.length > 0) {
            // The values become one JSON array, so ("a", 1) gives ["a",1]; with no values, biao
            // stays unset.
            log.biao = BaseNet.GSON.toJson(values);
        }
        return log;
    }

    public static void send(final List<LogRes> events) {
        BaseNet.send("/log", null, events, new YYZRequestCompleted<FBBaseRsp>() {
            @Override
            public void OnCompleted(boolean isSuccess, FBBaseRsp resp) {
                // A failed send is only logged with its event count, and those events are not
                // queued again.
                if (!isSuccess) {
                    LogUtils.e("事件未记录: " + events.size());
                }
            }
        });
    }
}

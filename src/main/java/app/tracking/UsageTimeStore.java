/*
 * Returns today's accumulated usage time, stored in Prefs under "ts_time". It returns 0 when the
 * timestamp saved under "ts_time_date" falls on a different local calendar day, so the total
 * effectively resets each day.
 */
package app.tracking;

import android.content.Context;

import java.util.TimeZone;

import app.AppContext;

public final class UsageTimeStore {
    public static final UsageTimeStore INSTANCE = new UsageTimeStore();
    public final Context context = AppContext.getContext();
    public final boolean isSameDay(Context context) {
        // With no saved date, the default is the current time, which counts as the same day.
        Long lastDateMs = (Long) Prefs.get(context, "ts_time" + "_date", System.currentTimeMillis());
        if (lastDateMs != null) {
            long nowMs = System.currentTimeMillis();
            long diff = nowMs - lastDateMs;
            // Only times less than 24 hours apart can share a day. Each time is then shifted by
            // the local zone offset and divided by 86,400,000 to get a day number. Example: 23:00
            // and 01:00 the next local day are two hours apart but differ by one day number, so
            // the result is false.
            if (diff < 24 * 60 * 60 * 1000L && diff > -24 * 60 * 60 * 1000L) {
                long dayNow = (nowMs + TimeZone.getDefault().getOffset(nowMs)) / 86_400_000L;
                long dayLast = (lastDateMs + TimeZone.getDefault().getOffset(lastDateMs)) / 86_400_000L;
                return dayNow == dayLast;
            }
        }
        return false;
    }
    public final long getStoredTime() {
        if (this.context != null && this.isSameDay(this.context)) {
            return (Long) Prefs.get(this.context, "ts_time", 0L);
        }
        return 0L;
    }

}

package app.tracking;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import app.webview.AdManager;

public final class SessionTimer {
    public static final SessionTimer INSTANCE; // Статический экземпляр класса

    // Статический блок инициализации
    static {
        INSTANCE = new SessionTimer();
    }

    public boolean isActive; // Флаг активности
    public Long lastTimestamp; // Время последнего сохранения
    public Timer timer; // Таймер
    public ArrayList listeners; // Список слушателей событий

    // Конструктор класса
    public SessionTimer() {
        this.isActive = false;
        this.timer = null;
        this.listeners = new ArrayList();
    }


    // Метод для запуска таймера
    public final void startTimer() {
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
        if (this.listeners != null) {
            this.listeners.clear();
        }
        this.lastTimestamp = System.currentTimeMillis();
        this.timer = new Timer();
        // Устанавливаем таймер с задачей для периодического сохранения прошедшего времени
        this.timer.schedule(new TimerTask() {
            public final void run() {
                // Runs on the timer thread, not the main thread. While inactive, ticks neither
                // save time nor notify listeners.
                if (!SessionTimer.this.isActive) {
                    return;
                }

                SessionTimer.this.saveElapsed();

                // Уведомляем слушателей о каждом тике таймера
                for (Object listener : SessionTimer.this.listeners) {
                    ((TickListener) listener).onTick();
                }
            }
        }, 1000L, 1000L); // Задержка перед первым тиком: 1000 мс, интервал: 1000 мс
    }

    // Метод для сохранения прошедшего времени
    public final void saveElapsed() {
        long nowMs = System.currentTimeMillis();
        long backgroundMs = 0L;

        // Учитываем время, проведенное в фоновом режиме
        if (ActivityTracker.INSTANCE.backgroundTimestamp > 0L) {
            backgroundMs = ActivityTracker.INSTANCE.backgroundTimestamp;
        }
        nowMs -= backgroundMs;

        // Вычисляем и сохраняем прошедшее время с последнего сохранения
        if (lastTimestamp != null) {
            long delta = nowMs - lastTimestamp;
            // A delta that is zero, negative or over 1_800_000_000 ms (about 20.8 days) is
            // dropped.
            if (delta > 0L && delta <= 1_800_000_000L) {
                // getStoredTime returns 0 on a new local day, so the sum restarts daily.
                long accumulated = UsageTimeStore.INSTANCE.getStoredTime() + delta;

                // Сохраняем текущую дату и накопленное время
                if (UsageTimeStore.INSTANCE.context != null) {
                    // Writes the date key that isSameDay reads, stamped with the unshifted current
                    // time.
                    Prefs.put(
                            UsageTimeStore.INSTANCE.context,
                            "ts_time" + "_date",
                            System.currentTimeMillis()
                    );
                    Prefs.put(
                            UsageTimeStore.INSTANCE.context,
                            "ts_time",
                            accumulated
                    );
                }
                AdManager.reportIfDue(accumulated);
            }
        }
        // Advances even when the delta was rejected, so a skipped interval is never counted later.
        lastTimestamp = nowMs;
    }
    // Итнтерфейс обратного вызова тика
    public interface TickListener {
        void onTick();
    }
}

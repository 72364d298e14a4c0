package com.ge81.openfoundation.task;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs tasks on the main thread after a delay.
 */
public final class TaskScheduler {

    private static final TaskScheduler INSTANCE = new TaskScheduler();

    private TaskScheduler() {
    }

    public static TaskScheduler getInstance() {
        return INSTANCE;
    }

    public void schedule(Runnable runnable, long delayMs) {
        // A new handler each time, so it always posts to the current main looper.
        new Handler(Looper.getMainLooper()).postDelayed(runnable, Math.max(0L, delayMs));
    }
}

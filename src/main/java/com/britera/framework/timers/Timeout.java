/*
 * Runs a callback once after a delay on a given Handler and keeps at most one post pending:
 * schedule posts the wrapped runnable unless one is already waiting, and cancel removes it. The
 * pending flag is guarded by the instance lock.
 */
package com.britera.framework.timers;

import android.os.Handler;
import android.support.annotation.NonNull;

import java.util.concurrent.TimeUnit;

public class Timeout {
    public final Handler handler;
    public final Runnable runnable;
    private final long delay;
    private final TimeUnit timeUnit;
    private boolean hasRunnables = false;


    public Timeout(@NonNull final Handler handler, long delay, @NonNull final TimeUnit timeUnit, @NonNull final Runnable runnable) {
        this.handler = handler;
        this.runnable = new Runnable() {
            @Override public void run() {
                // The flag is cleared before the callback runs, so the callback can call schedule
                // again to repeat itself.
                synchronized (Timeout.this) {
                    hasRunnables = false;
                }
                runnable.run();
            }
        };
        this.delay = delay;
        this.timeUnit = timeUnit;
    }


    public void schedule() {
        synchronized (this) {
            if (!hasRunnables) {
                hasRunnables = true;
                // A repeated schedule while one is pending is ignored and does not restart the
                // delay. For example, a delay of 2 with TimeUnit.SECONDS posts after 2000 ms.
                handler.postDelayed(runnable, timeUnit.toMillis(delay));
            }
        }
    }


    public void cancel() {
        synchronized (this) {
            hasRunnables = false;
            handler.removeCallbacks(runnable);
        }
    }


}

/*
 * Wraps a single-thread scheduled executor whose threads come from PriorityThreadFactory.
 */
package app.util7;

import app.cytalio.ui.PriorityThreadFactory;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class TaskExecutor {
    public static final AtomicInteger sThreadCounter = new AtomicInteger();

    public ScheduledThreadPoolExecutor executor = null;

    public TaskExecutor() {
        this.executor = new ScheduledThreadPoolExecutor(1, new PriorityThreadFactory(6));
        // Together with allowCoreThreadTimeOut, the single core thread ends after 3 seconds of
        // idle time and is created again when the next task arrives.
        this.executor.setKeepAliveTime(3000L, TimeUnit.MILLISECONDS);
        this.executor.allowCoreThreadTimeOut(true);
    }
}

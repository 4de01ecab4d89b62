package app.common;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

/**
 * ThreadUtils — static helper for posting Runnables to a shared thread pool.
 *
 * <p>
 * Two execution modes:
 * <ul>
 *   <li>When {@link #useQueue} is <b>true</b> (the default), a Runnable is added
 *       to {@link #pendingTasks} unless {@link #isPosting} is set, in which case
 *       it is executed immediately on the pool.</li>
 *   <li>When {@link #useQueue} is <b>false</b>, every Runnable is submitted
 *       directly to {@link AsyncTask#THREAD_POOL_EXECUTOR}.</li>
 * </ul>
 */
public abstract class ThreadUtils {

    static {
        new Handler(Looper.getMainLooper());
    }

    /** Runnables queued while {@link #useQueue} is set. */
    public static final ArrayList pendingTasks = new ArrayList();

    /** When {@code true}, Runnables run directly instead of being queued; always {@code false}. */
    public static final boolean isPosting = false;

    /**
     * Global switch — when {@code true}, Runnables are queued into
     * {@link #pendingTasks}; when {@code false}, every Runnable is submitted
     * immediately to the thread pool.  Defaults to {@code true}.
     */
    public static boolean useQueue = true;

    /**
     * Submits a Runnable directly to {@link AsyncTask#THREAD_POOL_EXECUTOR}.
     *
     * @param runnable the work to execute
     */
    public static void executeOnPool(Runnable runnable) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(runnable);
    }

    /**
     * Schedules a Runnable according to the current {@link #useQueue} policy.
     *
     * <p>If {@code useQueue} is {@code false}, the Runnable is submitted
     * immediately to the thread pool via {@link #executeOnPool(Runnable)}.
     * If {@code useQueue} is {@code true}, the Runnable is added to
     * {@link #pendingTasks} unless {@link #isPosting} is set, in which case it
     * is submitted to the pool.</p>
     *
     * @param runnable the work to execute
     */
    public static void execute(Runnable runnable) {
        if (!useQueue) {
            ThreadUtils.executeOnPool(runnable);
            return;
        }
        boolean inFlight;
        // Locking on the class guards pendingTasks, which is a plain ArrayList.
        synchronized (ThreadUtils.class) {
            // isPosting is the constant false, so while useQueue is true every Runnable is queued
            // and this class does not run it.
            inFlight = isPosting;
            if (!inFlight) {
                ThreadUtils.pendingTasks.add(runnable);
                return;
            }
        }
        // Submitted outside the lock so the pool call never holds the class lock.
        ThreadUtils.executeOnPool(runnable);
    }
}

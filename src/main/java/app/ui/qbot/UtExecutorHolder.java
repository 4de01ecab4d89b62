/*
 * Builds, at class load, the single PlanFetcher shared by UtEventTracker and UtModule, with a new
 * TaskExecutor as its target. If that constructor throws, the exception is swallowed, and callers
 * check target for null before submitting.
 */
package app.ui.qbot;

import app.push.PlanFetcher;
import app.util7.TaskExecutor;

import java.util.concurrent.ConcurrentHashMap;

public abstract class UtExecutorHolder {
    public static final PlanFetcher sharedExecutor;

    static {
        PlanFetcher planFetcher = new PlanFetcher(11, false);
        try {
            planFetcher.target = new TaskExecutor();
        } catch (Exception unused) {
        }
        new ConcurrentHashMap();
        sharedExecutor = planFetcher;
    }
}

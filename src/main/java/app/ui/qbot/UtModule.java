/*
 * A UTPlugin whose name and sendEvent behaviour depend on variant, while getIds returns the same
 * array either way. For variant 0, sendEvent briefly takes and releases the SharedLimiter lock.
 * Any other variant submits a TaskRunnable carrying an empty FetchRequest to the shared executor
 * from UtExecutorHolder. Every path of sendEvent returns null, and none of its arguments is used.
 */
package app.ui.qbot;

import app.metrics.SharedLimiter;
import app.model.FetchRequest;
import app.parcel2.TaskRunnable;
import app.push.PlanFetcher;
import app.util7.TaskExecutor;
import java.util.Map;
import com.ut.mini.module.plugin.UTPlugin;

public final class UtModule extends UTPlugin {
    // 0 selects the module, any other value the trigger
    public final int variant;
    public final int[] ids;

    public UtModule(int[] iArr, int i) {
        this.variant = i;
        this.ids = iArr;
    }

    @Override // modules.ModuleBase
    public int[] getIds() {
        // Both branches return the array given to the constructor, not a copy, so changes the
        // caller makes to it show here.
        switch (this.variant) {
            case 0:
                return this.ids;
            default:
                return this.ids;
        }
    }

    @Override // modules.ModuleBase
    public String getModuleName() {
        switch (this.variant) {
            case 0:
                return "UTModule";
            default:
                return "UTTrigger";
        }
    }

    @Override // modules.ModuleBase
    public Map sendEvent(String str, int i, String str2, String str3, String str4, Map authFailureMapper) {
        switch (this.variant) {
            case 0:
                try {
                    // Entering the block waits until no other thread holds this lock, then
                    // releases it at once.
                    synchronized (SharedLimiter.sharedLock.lock) {
                    }
                    return null;
                } catch (Exception unused) {
                    return null;
                }
            default:
                try {
                    PlanFetcher planFetcher = UtExecutorHolder.sharedExecutor;
                    TaskExecutor taskExecutor = (TaskExecutor) planFetcher.target;
                    // Without a TaskExecutor, from a failed construction in UtExecutorHolder, the
                    // call returns without submitting.
                    if (taskExecutor == null) {
                        return null;
                    }
                    // The task gets the shared PlanFetcher and an anonymous FetchRequest with no
                    // overrides; an exception while submitting is swallowed and null is still
                    // returned.
                    taskExecutor.executor.submit(new TaskRunnable(planFetcher, new FetchRequest() {}));
                    return null;
                } catch (Exception unused2) {
                    return null;
                }
        }
    }
}

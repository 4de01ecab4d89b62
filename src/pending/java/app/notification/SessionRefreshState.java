package app.notification;

import app.diagnostics.AppLogger;
import flow.CoroutineUtils;
import flow.StateFlowImpl;
import flow.StateHolder;

/**
 * Tracks whether the session list needs a refresh.
 *
 */
public final class SessionRefreshState {
    public final StateFlowImpl refreshFlag = CoroutineUtils.createState(Boolean.FALSE);
    public final StateHolder refreshHolder = new StateHolder(refreshFlag);

    /**
     * Compare-and-set clears the flag at most once per mark, so two concurrent callers cannot both
     * get true.
     */
    public final boolean consumeRefreshFlag() {
        boolean flag = refreshFlag.compareAndSet(Boolean.TRUE, Boolean.FALSE);
        if (flag) {
            // Logged only when the flag was actually taken.
            AppLogger.delegate.i("Nimbus.Notification", "Session list refresh flag consumed", null);
        }
        return flag;
    }

    /**
     * Marking an already-set flag keeps it true; one consume clears any number of marks.
     */
    public final void markForRefresh() {
        refreshFlag.updateState(null, Boolean.TRUE);
        AppLogger.delegate.i("Nimbus.Notification", "Session list marked for refresh", null);
    }
}

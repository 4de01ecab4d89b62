/*
 * One-shot refresh flag for the session list: markForRefresh raises it and consumeRefreshFlag
 * clears it. Because consuming uses compareAndSet, only one caller sees true per raise, even when
 * several race, and marking twice before a consume still yields a single true.
 */
package app.notification;

import app.diagnostics.AppLogger;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

/**
 * Tracks whether the session list needs a refresh.
 *
 */
public final class SessionRefreshState {
    public final MutableStateFlow refreshFlag = StateFlowKt.MutableStateFlow(Boolean.FALSE);
    public final StateFlow refreshHolder = FlowKt.asStateFlow(refreshFlag);

    public final boolean consumeRefreshFlag() {
        // Succeeds only when the flag is currently true, clearing it in the same step.
        boolean flag = refreshFlag.compareAndSet(Boolean.TRUE, Boolean.FALSE);
        if (flag) {
            AppLogger.INSTANCE.info("Nimbus.Notification", "Session list refresh flag consumed", null);
        }
        return flag;
    }

    public final void markForRefresh() {
        // Sets true even if already raised, which leaves one pending refresh.
        refreshFlag.setValue(Boolean.TRUE);
        AppLogger.INSTANCE.info("Nimbus.Notification", "Session list marked for refresh", null);
    }
}

package app.notification;

import flow.CoroutineUtils;
import flow.StateFlowImpl;
import flow.StateHolder;
import text.StringUtils;

/**
 * Holds the active session id and the last non-blank one.
 *
 */
public final class NotificationState {
    public final StateFlowImpl activeId = CoroutineUtils.createState(null);
    public final StateHolder activeIdHolder = new StateHolder(this.activeId);
    /**
     * Holds the last non-blank id; a blank or null id never clears it.
     */
    public final StateFlowImpl activeTitle = CoroutineUtils.createState(null);
    public final StateHolder activeTitleHolder = new StateHolder(this.activeTitle);
    public final StateFlowImpl pendingFlow = CoroutineUtils.createState(null);

    /**
     * A null or blank id clears activeId but leaves activeTitle as it was.
     */
    public final void setActiveId(String sessionId) {
        // Blank ids become null, so readers see only null or a non-blank id.
        if (sessionId == null || StringUtils.isBlank(sessionId)) {
            sessionId = null;
        }
        this.activeId.setValue(sessionId);
        if (sessionId != null) {
            this.activeTitle.updateState(null, sessionId);
        }
    }
}

/*
 * Keeps the current session id, and the last non-blank one, in state flows, each exposed read-only
 * through asStateFlow. setActiveId turns blank input into null before publishing it, so activeId
 * observers never see an empty or whitespace-only id, while activeTitle changes only on non-blank
 * input.
 */
package app.notification;

import kotlin.text.StringsKt;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

/**
 * Holds the active session id and the last non-blank one.
 *
 */
public final class NotificationState {
    public final MutableStateFlow activeId = StateFlowKt.MutableStateFlow(null);
    public final StateFlow activeIdHolder = FlowKt.asStateFlow(this.activeId);
    public final MutableStateFlow activeTitle = StateFlowKt.MutableStateFlow(null);
    public final StateFlow activeTitleHolder = FlowKt.asStateFlow(this.activeTitle);
    public final MutableStateFlow pendingFlow = StateFlowKt.MutableStateFlow(null);

    /** The active session id as the push dispatcher's collector reads it. */
    @SuppressWarnings("unchecked")
    public final StateFlow<String> getState() {
        // The unchecked cast holds because setActiveId only ever stores a String or null.
        return (StateFlow<String>) this.activeIdHolder;
    }

    public final void setActiveId(String sessionId) {
        // Example: "  " becomes null, so activeId is cleared while activeTitle keeps its previous
        // id.
        if (sessionId == null || StringsKt.isBlank(sessionId)) {
            sessionId = null;
        }
        this.activeId.setValue(sessionId);
        if (sessionId != null) {
            // Only non-null ids reach activeTitle, so it remembers the last real session.
            this.activeTitle.setValue(sessionId);
        }
    }
}

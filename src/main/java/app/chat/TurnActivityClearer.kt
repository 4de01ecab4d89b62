/*
 * Clears the active tool-use sheet selection once the turn-activity call it shows is no longer
 * among the snapshot's agents.
 */
package app.chat

import androidx.compose.runtime.MutableState
import app.model.ConversationTurnActivity

private fun turnActivityClearer(
    snapshot: ConversationTurnActivity,
    activeTurnState: MutableState<ToolUseSheetSelection?>,
) {
    val trackingId = activeTurnState.value?.displayMessageID
        ?.takeIf { value -> value.startsWith("turn-activity-") }
        ?: return
    // For example, "turn-activity-abc" yields "abc", which must equal some agent's toolName() for
    // the selection to stay.
    val callId = trackingId.removePrefix("turn-activity-")
    val agents = snapshot.agents
    if (agents.any { snapshotItem -> snapshotItem.toolName() == callId }) {
        return
    }
    activeTurnState.value = null
}

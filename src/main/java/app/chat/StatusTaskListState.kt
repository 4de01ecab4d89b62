/*
 * Immutable inputs for the status task list. ToContent reads the automation section, collapsedKeys
 * entries of the form "status:NAME", both pinned lists, the pinned id order and the active voice
 * conversation id.
 */
package app.chat

import app.model.SessionScope
import app.model.ConversationThread
import app.model.VoiceHistoryConversation

internal data class StatusTaskListState(
    val automation: AutomationHomeSection,
    val collapsedKeys: Set<String>,
    val pinnedThreads: List<ConversationThread>,
    val pinnedVoiceConversations: List<VoiceHistoryConversation>,
    val pinnedOrderedSessionIDs: List<String>,
    val activeContextVoiceConversationId: String?,
    val isPinnedCollapsed: Boolean,
    val sections: List<GroupedListSection<ConversationThread>>,
    val scope: SessionScope,
)

/*
 * Bundles what the pinned part of the dated task list needs: pinned threads and voice
 * conversations, their session-ID order, the collapse flag and the automation section.
 */
package app.chat

import app.chat.AutomationHomeSection as SectionData
import app.model.ConversationThread as SessionSummary
import app.model.VoiceHistoryConversation as VoiceConversation

internal data class DateTaskListPinnedState(
    val cloudOverview: Boolean,
    val automation: SectionData,
    val pinnedThreads: List<SessionSummary>,
    val isPinnedCollapsed: Boolean,
    val pinnedVoiceConversations: List<VoiceConversation>,
    val pinnedOrderedSessionIDs: List<String>,
)

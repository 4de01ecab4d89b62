package app.chat

/**
 * Pinned-section inputs grouped so a date-based task list can render from one value.
 */
internal data class DateTaskListPinnedState(
    val cloudOverview: Boolean,
    val automation: SectionData,
    val pinnedThreads: List<SessionSummary>,
    val isPinnedCollapsed: Boolean,
    val pinnedVoiceConversations: List<VoiceConversation>,
    val pinnedOrderedSessionIDs: List<String>,
)

package app.automation

import app.model.ConversationThread

/**
 * What the automation home shows: the directory of session ids with the source each was listed
 * under ([sources], id to [AutomationSource2.id]), the threads loaded for them, and the load's
 * flags. [unreadKnownIds] are the ids whose read state the last snapshot learned.
 */
data class AutomationHomeDirectoryState(
    val sources: Map<String, String> = emptyMap(),
    val threads: List<ConversationThread> = emptyList(),
    val loadFailed: Boolean = false,
    val isRefreshing: Boolean = false,
    val complete: Boolean = false,
    val unreadKnownIds: Set<String> = emptySet(),
)

package app.detail

import app.automation.AutomationSource2

/**
 * A conversation to open on the workspace's `detail` route: the automation screens hand one to their
 * navigation callback (ConversationNavCallback kinds 4 and 5) when a run's conversation is opened.
 * [automationSource] records which automation source the conversation came from.
 */
data class DetailTarget(
    val sessionId: String,
    val automationSource: AutomationSource2? = null,
) {
    init {
        require(sessionId.isNotBlank())
    }

    /** The `detail` route's arguments; an absent source is left out. */
    fun toRouteParams(): Map<String, Any?> = buildMap {
        put("sessionId", sessionId)
        automationSource?.let { put("automationSource", it.id) }
    }
}

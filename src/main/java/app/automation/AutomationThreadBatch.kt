package app.automation

import app.model.ConversationThread

/** One batch of automation threads fetched by id, with the ids the service reports as read. */
data class AutomationThreadBatch(
    val threads: List<ConversationThread>,
    val readIds: Set<String>,
)

package app.cache

import app.model.ConversationWindowBudget
import app.session3.ConversationDetailCachedEntry
import app.util.ConversationRepository2

/**
 * Reads a session's cached detail from the repository's cache, or null when nothing is cached.
 * With [metadataOnly] the page is left empty; with [includeOlder] every stored page is read, else
 * only the newest that fits the window budget.
 */
suspend fun loadCachedDetail(
    repository: ConversationRepository2,
    sessionId: String,
    budget: ConversationWindowBudget,
    metadataOnly: Boolean,
    includeOlder: Boolean,
): ConversationDetailCachedEntry? = repository.readCachedDetail(sessionId, if (includeOlder) Int.MAX_VALUE else budget.countCap, metadataOnly)

package app.automation

import app.auth3.CacheGenerationKey
import app.model.ConversationThread
import kotlin.coroutines.cancellation.CancellationException

// What fetchCloudSessions (app/automation/CloudSessionFetch.kt) loads for each thread of a
// metadata batch (written from its calls; the body is a guess from the names: a cloud session's automation).

/** One thread of a batch with the cloud automation its session belongs to; null when the service names none. */
data class CloudSessionResult(val thread: ConversationThread, val automationId: String?)

/** The cloud automation of [thread]'s session for the account [owner], through the repository's association. */
internal suspend fun loadCloudSession(
    repository: AutomationSessionRepository,
    owner: CacheGenerationKey,
    thread: ConversationThread,
): CloudSessionResult = try {
    CloudSessionResult(thread, repository.associateSession(owner, thread.id))
} catch (e: CancellationException) {
    throw e
} catch (e: Exception) {
    CloudSessionResult(thread, null)
}

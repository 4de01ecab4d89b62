/*
 * Loads one cloud session per thread in the batch and returns the results in thread order.
 */
package app.automation

import app.auth3.CacheGenerationKey
import app.model.ConversationMetadataBatch
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

private suspend fun fetchCloudSessions(
    batch: ConversationMetadataBatch,
    repository: AutomationSessionRepository,
    owner: CacheGenerationKey,
    scope: CoroutineScope,
): List<CloudSessionResult> {
    // awaitAll fails as soon as any load in a chunk fails, which aborts the whole fetch, and later
    // chunks never start.
    val results = mutableListOf<CloudSessionResult>()
    // Sessions are loaded two at a time.
    batch.threads.chunked(2).forEach { sessions ->
        results += sessions.map { thread ->
            scope.async { loadCloudSession(repository, owner, thread) }
        }.awaitAll()
    }
    return results
}

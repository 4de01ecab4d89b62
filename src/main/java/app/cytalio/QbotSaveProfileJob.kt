package app.cytalio

import app.auth3.CacheGenerationKey
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive

/**
 * Saves profile access through the repository; isPublic must be non-null when invoked.
 */
class QbotSaveProfileJob(
    val repository: QbotRepository, val request: CacheGenerationKey,
    val profileId: String, val isPublic: Boolean?,
    val forceRefresh: Boolean
) {

    // A cancellation that did not cancel this coroutine yields null; otherwise it propagates.
    suspend operator fun invoke(): Boolean? = try {
        repository.resolveAccess(request, profileId, isPublic!!, forceRefresh)
    } catch (throwable: CancellationException) {
        // Rethrows when this coroutine itself was cancelled.
        coroutineContext.ensureActive()
        null
    }
}

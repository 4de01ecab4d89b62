/*
 * Runs a ProfileResponseCheck through the auth repository's runAuthStage for this cache generation
 * key. Any result other than RequestSuccess(true) ends the caller's coroutine as cancelled.
 */
package app.cytalio

import com.alnevio.mobile.features.qbot.QbotProfileResponse
import app.auth3.CacheGenerationKey
import app.auth3.RequestSuccess
import java.util.concurrent.CancellationException

@Suppress("UNCHECKED_CAST")
internal class QbotIdentityCheckCoroutine(
    private val repository: QbotRepository,
    private val requestKey: CacheGenerationKey,
    private val identity: String,
    private val response: QbotProfileResponse,
    private val forceRefresh: Boolean,
) {
    suspend operator fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        val check = ProfileResponseCheck(
            response, repository, identity, requestKey, forceRefresh,
        )
        val result = repository.authRepository.runAuthStage(requestKey, check)
        // Uses equality, so RequestSuccess(false) or any other result throws; a
        // CancellationException is treated by coroutines as cancellation, not failure.
        if (result != RequestSuccess(true)) {
            throw CancellationException("QBot identity changed")
        }
    }
}

/*
 * Checks a registration channel code after a short pause and publishes the result. It marks the
 * state CHECKING, fetches validity on the IO dispatcher and maps the outcome to VALID, INVALID or
 * ERROR. The result is written only if the input version, the locale and the visibility are
 * unchanged.
 */
package app.benefits

import app.auth3.EndpointConfig
import app.diagnostics.AppLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

internal class ChannelValidationTask(
    private val repository: InvitationViewModel,
    private val generation: Int,
    private val baseUrl: String,
    private val channelId: String,
) {
    suspend fun run() {
        val flow = repository.stateFlow
        // The delay is cancellable, so cancelling the job during this pause skips the network call
        // entirely.
        delay(300)
        flow.value = flow.value.copy(validation = InviteCodeState.CHECKING)
        val validation = try {
            val valid = withContext(Dispatchers.IO) {
                ChannelValidityFetcher(baseUrl, channelId, repository).fetch()
            }
            if (valid) InviteCodeState.VALID else InviteCodeState.INVALID
        } catch (cancellation: CancellationException) {
            throw cancellation
        } catch (validationFailure: Exception) {
            AppLogger.info("Nimbus.Auth", "RegistrationChannel validation_failed error_type=${validationFailure.javaClass.simpleName}", null)
            InviteCodeState.ERROR
        }
        // Drops the result if newer input has superseded this task, the locale no longer equals
        // the website URL, or the state is hidden.
        if (repository.inputVersion != generation || repository.locale != EndpointConfig.websiteUrl || !flow.value.visible) return
        flow.value = flow.value.copy(validation = validation)
        AppLogger.info("Nimbus.Auth", "RegistrationChannel validation_completed valid=${validation == InviteCodeState.VALID}", null)
    }
}

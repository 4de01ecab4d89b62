/*
 * Builds the coroutine body that opens a bot exchange. It checks the profile through authSession,
 * then loads a snapshot from activationService, confirms the owner is still active, and validates
 * the snapshot before handing control to its handler. Any failure other than cancellation goes to
 * awaitConnectionAccount.
 */
package app.cytalio

import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.feedback.InvalidResponseException
import app.feedback.UnexpectedStatusException
import app.feedback2.DeferredFeedbackAction
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.CancellationException

internal fun QbotConversationViewModel.QbotExchangeCoroutine(
    generation: Int,
    account: Account,
    destination: QbotExchangeDestination,
): suspend CoroutineScope.() -> Unit = {
    AppLogger.log(LogLevel.INFO, "Alnevio.State", "qbot_exchange event=open")
    try {
        // A true result here is treated as not found and raised as status 404 before any snapshot
        // is loaded.
        if (authSession.loadProfile(destination.botId)) {
            throw UnexpectedStatusException(404)
        }
        val snapshot = activationService.loadProfile(destination.botId)
        // Runs after the suspending load returns, so the owner check covers the state at that
        // point, before the snapshot is used.
        ensureOwnerActive(generation, account)
        if (snapshot.profile?.status == "deleted") {
            throw UnexpectedStatusException(404)
        }
        // A snapshot for a different bot id, or one marked stale, is rejected as an invalid
        // response.
        if (snapshot.botId != destination.botId || snapshot.stale) {
            throw InvalidResponseException.INVALID_RESPONSE
        }
        val handled = snapshot.handler(
            DeferredFeedbackAction(this@QbotExchangeCoroutine, generation, account, destination, 5)
        )
        // When the handler did not take over, re-check whether the profile is gone.
        if (!handled && authSession.loadProfile(destination.botId)) {
            throw UnexpectedStatusException(404)
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e2: Exception) {
        // Every other exception, including the 404 and invalid-response errors thrown above, is
        // wrapped with the destination and passed on together with the generation and account.
        awaitConnectionAccount(
            generation,
            account,
            DispatchLambda(e2, this@QbotExchangeCoroutine, destination, 4)::invoke
        )
    }
}

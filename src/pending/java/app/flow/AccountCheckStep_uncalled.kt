// Kinds of AccountCheckStep (app/flow/AccountCheckStep.kt) that no file constructs (R8 merged these collectors of the
// cloud routing, navigation, settings, stream-log, qbot profile and session code; their callers collect with lambdas of
// their own), with the helpers only they call; moved here line for line, out of the build (listed in repeats.txt).
// Kind 10 (a bot list's auto load-more near its end) went back with advanceResume (it compiles).
// Kinds 7 (over the written app.ui.ListPosition) and 8 (the stream event log and hand-on) went back.
package app.flow

import app.session3.ChatSessionViewModel
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.feedback.BackoffTimer
import app.mapping.toQbotProfile
import app.cytalio.Account
import app.cytalio.DefaultAccount
import app.cytalio.ProfileSheetState
import app.cytalio.QbotConversationViewModel

import app.model.ConversationStreamEvent
import app.routing.RouteRequest
import app.session2.CloudRoutingIdentity
import com.alnevio.mobile.features.qbot.QbotProfileResponse
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job

internal class AccountCheckStepUncalled(
    private val source: Any?,
    private val target: Any?,
    private val next: Any?,
    private val type: Int,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        switch@ when (type) {
            5 ->
                try {
                    (source as CloudRoutingIdentity).session.listener?.onRequest(target as RouteRequest)
                } catch (e: CancellationException) {
                    // Cancellation raised by the listener is handed to the job instead of
                    // propagating out of emit.
                    val job = next as Job
                    job.cancel(e)
                }

            9 -> applyProfile(value as QbotProfileResponse?)
            11 -> collectSession(value as ConversationStreamEvent)
            else -> Unit
        }
    }

    private suspend fun applyProfile(body: QbotProfileResponse?) {
        if (body == null) return
        val account = source as DefaultAccount
        // Responses for another bot, or responses arriving after the account stopped being
        // current, are ignored.
        if (body.botId != account.botId) return
        if (!account.isCurrent()) return
        val viewModel = target as QbotConversationViewModel
        val statusSeen = next as Ref.BooleanRef
        val controller = viewModel.activityController
        val previousStatus = viewModel.uiState.value.status
        // A response without a status keeps the previous status.
        val status = body.status ?: previousStatus
        // statusSeen suppresses onStatusChanged for the first response, so only later changes are
        // reported.
        if (statusSeen.element && status != previousStatus) {
            viewModel.onStatusChanged(status)
        }
        statusSeen.element = true
        viewModel.mutableUiState.value = viewModel.uiState.value.copy(profileResponse = body, status = status)
        if (status == "paused") {
            controller.setPaused(true)
        }
        // Unpausing happens only on a paused-to-active transition. Other statuses leave the paused
        // flag as it is.
        if (status == "active" && previousStatus == "paused") {
            controller.setPaused(false)
        }
        // Polling is enabled only while the screen is resumed, connected and not paused.
        controller.setPollingEnabled(viewModel.isResumed && viewModel.connectivity.isConnected() && status != "paused")
        val profile = toQbotProfile(body)
        if (profile != null) {
            viewModel.profileSheet.value = ProfileSheetState(profile, (source as Account)::isCurrent)
        }
    }

    // Requests the next page when the visible index comes within three items of the end
    private suspend fun collectSession(event: ConversationStreamEvent) {
        val viewModel = source as ChatSessionViewModel
        // Each session event, after the refresh, zeroes the shared counter and calls resetIfStale
        // on the backoff timer.
        viewModel.pollAndRefresh(event)
        (target as Ref.IntRef).element = 0
        (next as BackoffTimer).resetIfStale()
    }
}

// Kinds of AccountCheckStep (app/flow/AccountCheckStep.kt) that no file constructs (R8 merged these collectors of the
// cloud routing, navigation, settings, stream-log, qbot profile and session code; their callers collect with lambdas of
// their own), with the helpers only they call; moved here line for line, out of the build (listed in repeats.txt).
// Session 48: kind 10 (a bot list's auto load-more near its end) went back with advanceResume (it compiles).
package app.flow

import app.session3.ChatSessionViewModel
import app.diagnostics.AppLogger
import app.diagnostics.LogCategory
import app.diagnostics.LogLevel
import app.feedback.BackoffTimer
import app.mapping.toQbotProfile
import app.notification.NotificationStreamManager
import app.cytalio.Account
import app.cytalio.DefaultAccount
import app.cytalio.ProfileSheetState
import app.cytalio.QbotConversationViewModel
import app.ui.ListPosition

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.model.ConversationStreamEvent
import app.model.NamedDescriptor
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

            7 -> assignIfEnabled(value as kotlin.Boolean)
            8 -> logStreamEvent(value as NamedDescriptor)
            9 -> applyProfile(value as QbotProfileResponse?)
            11 -> collectSession(value as ConversationStreamEvent)
            else -> Unit
        }
    }

    private suspend fun assignIfEnabled(
        enabled: Boolean,
    ) {
        val position = target as ListPosition
        val state = source as MutableState<kotlin.Boolean>
        // The predicate is only evaluated while enabled; otherwise the state is simply false.
        state.value =
            if (enabled) (next as State<(Any?, Any?) -> Boolean>).value(position.current(), position.offset.value)
            else false
    }

    private suspend fun logStreamEvent(event: NamedDescriptor) {
        val manager = source as NotificationStreamManager
        val message = "SSE received event: type=${event::class.simpleName} session=${event.description}"
        AppLogger.debug("Nimbus.Notification", message, null)
        manager.eventLog.log(
            LogCategory.PUSH,
            "stream_event_received event_type={} event_id={} session_id={}",
            event::class.simpleName,
            event.eventId,
            event.description,
        )
        // Each received event, after the handler runs, zeroes the shared counter and calls
        // resetIfStale on the backoff timer.
        manager.eventHandler(event)
        (target as Ref.IntRef).element = 0
        (next as BackoffTimer).resetIfStale()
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

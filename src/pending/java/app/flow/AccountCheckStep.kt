package app.flow

import android.widget.TextView
import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.HoverInteraction
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import app.session3.ChatSessionViewModel
import app.diagnostics.AppLogger
import app.diagnostics.LogCategory
import app.diagnostics.LogLevel
import app.elevation.ElevationAnimatable
import app.feedback.BackoffTimer
import app.mapping.toQbotProfile
import app.model.ConversationStreamEvent
import app.model.NamedDescriptor
import app.notification.NotificationStreamManager
import app.cytalio.Account
import app.cytalio.DefaultAccount
import app.cytalio.ProfileSheetState
import app.cytalio.QbotConversationViewModel
import app.recovery.ui.LayoutHost
import app.routing.RouteRequest
import app.ui.ListPosition
import app.feedback3.StartupAttempt
import app.feedback3.UploadProgress
import app.feedback3.UploadStatus
import com.alnevio.mobile.R
import app.session2.CloudRoutingIdentity
import com.alnevio.mobile.features.qbot.QbotProfileResponse
import com.alnevio.mobile.recovery.StartupLauncherActivity
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAbort
import app.flow.NULL
import kotlinx.coroutines.flow.internal.withContextUndispatched
import kotlinx.coroutines.internal.threadContextElements
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref

/** Flow collector whose behaviour is selected by [type]. */
@Suppress("UNCHECKED_CAST")
internal class AccountCheckStep(
    private val source: Any?,
    private val target: Any?,
    private val next: Any?,
    private val type: Int,
) : FlowCollector<Any?> {

    /**
     * The arguments land as source = matched, target = predicate and next = collector, which is
     * how branch 1 of emit reads them.
     */
    constructor(
        matched: Ref.BooleanRef,
        collector: FlowCollector<Any?>,
        predicate: suspend (Any?) -> Boolean,
    ) : this(matched, predicate, collector, 1)

    constructor(
        consumed: Ref.IntRef,
        collector: FlowCollector<Any?>,
        ownershipMarker: Any,
    ) : this(consumed, ownershipMarker, collector, 2)

    /**
     * The order is swapped here: the back-stack state becomes source and lastEntryId becomes
     * target, matching the reads in assignIfBotRowAndTitleChanged.
     */
    constructor(
        lastEntryId: Ref.ObjectRef<String?>,
        backStackEntry: State<NavBackStackEntry?>,
        peerName: MutableState<String?>,
    ) : this(backStackEntry, lastEntryId, peerName, 6)

    /**
     * Thread context elements are counted once here rather than on every emit. The collector is
     * wrapped so branch 3 can call it as a suspend function.
     */
    constructor(
        collector: FlowCollector<Any?>,
        context: CoroutineContext,
    ) : this(context, threadContextElements(context), emitRef(collector), 3)

    override suspend fun emit(value: Any?) {
        switch@ when (type) {
            0 -> {
                val distinct = source as DistinctFlow
                val previousKey = target as Ref.ObjectRef<Any?>
                val previous = previousKey.element
                // NULL marks that nothing has been emitted yet, so the first value always passes.
                // When transform returns true the value counts as equivalent, so it is dropped and
                // previous is left unchanged.
                if (previous === NULL || !distinct.transform(previous, value)) {
                    previousKey.element = value
                    val collector = next as FlowCollector<Any?>
                    collector.emit(value)
                }
            }

            1 -> {
                val matched = source as Ref.BooleanRef
                if (matched.element) {
                    (next as FlowCollector<Any?>).emit(value)
                    return
                }
                val predicate = target as suspend (Any?) -> Boolean
                // Values are dropped while the predicate holds. The first value that fails it sets
                // matched, and after that the predicate is never called again.
                if (predicate(value)) return
                matched.element = true
                (next as FlowCollector<Any?>).emit(value)
            }

            2 -> {
                val down = next as FlowCollector<Any?>
                val consumed = source as Ref.IntRef
                // consumed starts at 0, so the first increment yields 1. The very first value
                // therefore goes through emitAbort, which emits it and then aborts with target as
                // owner.
                if (++consumed.element < 1) {
                    down.emit(value)
                } else {
                    down.emitAbort(value, target!!)
                }
            }

            // The downstream emit runs in the downstream collector's context without being
            // dispatched.
            3 -> withContextUndispatched(
                source as CoroutineContext,
                value,
                target!!,
                next as suspend (Any?) -> Unit,
            )

            4 -> {
                val interaction = value as Interaction
                val interactions = source as ArrayList<Interaction>
                // Each end event removes the start event it refers to, so the list holds only
                // interactions still in progress. For example, Press, then Hover Enter, then
                // Release leaves only the Enter.
                when (interaction) {
                    is HoverInteraction.Enter -> interactions.add(interaction)
                    is HoverInteraction.Exit -> interactions.remove(interaction.enter)
                    is FocusInteraction.Focus -> interactions.add(interaction)
                    is FocusInteraction.Unfocus -> interactions.remove(interaction.focus)
                    is PressInteraction.Press -> interactions.add(interaction)
                    is PressInteraction.Release -> interactions.remove(interaction.press)
                    is PressInteraction.Cancel -> interactions.remove(interaction.press)
                }
                // The most recent ongoing interaction drives the elevation, and it is null when
                // none remain. Every event launches a new animation.
                val targetInteraction = interactions.lastOrNull()
                (target as CoroutineScope).launch {
                    (next as ElevationAnimatable).animateElevation(targetInteraction)
                }
            }

            5 ->
                try {
                    (source as CloudRoutingIdentity).session.listener?.onRequest(target as RouteRequest)
                } catch (e: CancellationException) {
                    // Cancellation raised by the listener is handed to the job instead of
                    // propagating out of emit.
                    val job = next as Job
                    job.cancel(e)
                }

            6 -> assignIfBotRowAndTitleChanged(value as kotlin.String)
            7 -> assignIfEnabled(value as kotlin.Boolean)
            8 -> logStreamEvent(value as NamedDescriptor)
            9 -> applyProfile(value as QbotProfileResponse?)
            10 ->
                advanceResume(
                    (value as kotlin.Number).toInt(),
                    target as MutableState<kotlin.String?>,
                    source as ArrayList<kotlin.String>,
                    next as State<() -> kotlin.Unit>,
                )

            11 -> collectSession(value as ConversationStreamEvent)
            else ->
                renderUploadState(
                    value as UploadProgress?,
                    source as LayoutHost,
                    target as StartupLauncherActivity,
                    next as StartupAttempt,
                )
        }
    }

    // Publishes the peer name when a new "qbot-exchange" entry for this bot becomes current
    private suspend fun assignIfBotRowAndTitleChanged(
        botId: String,
    ) {
        val lastEntryId = target as Ref.ObjectRef<String?>
        val entry = (source as State<NavBackStackEntry?>).value ?: return
        val entryId = entry.id
        var peerName: String? = null
        val peer = entry.arguments?.getString("peerName")
        if (peer != null) {
            val route = entry.destination.route
            // Query arguments are stripped from the route before comparing it.
            if (route?.substringBefore('?') == "qbot-exchange" &&
                entry.arguments?.getString("botId") == botId
            ) {
                peerName = peer
            }
        }
        // Recording the entry id means the name is published once per back-stack entry, not on
        // every bot id emission.
        if (peerName != null && entryId != lastEntryId.element) {
            lastEntryId.element = entryId
            (next as MutableState<String?>).value = peerName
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
    private suspend fun advanceResume(
        visibleIndex: Int,
        statusField: MutableState<kotlin.String?>,
        messages: ArrayList<kotlin.String>,
        loadMore: State<() -> kotlin.Unit>,
    ) {
        // With 20 messages, lastIndex is 19, so any visible index from 16 up triggers loading.
        // Storing the last message in statusField makes each last item trigger at most once.
        if (visibleIndex >= 0 && visibleIndex >= messages.lastIndex - 3 && statusField.value != messages.last()) {
            statusField.value = messages.last()
            val message = "qbot_list event=auto_load_more count=${messages.size}"
            AppLogger.log(LogLevel.INFO, "Nimbus.State", message, null)
            loadMore.value.invoke()
        }
    }

    private suspend fun collectSession(event: ConversationStreamEvent) {
        val viewModel = source as ChatSessionViewModel
        // Each session event, after the refresh, zeroes the shared counter and calls resetIfStale
        // on the backoff timer.
        viewModel.pollAndRefresh(event)
        (target as Ref.IntRef).element = 0
        (next as BackoffTimer).resetIfStale()
    }

    private suspend fun renderUploadState(
        progress: UploadProgress?,
        layoutHost: LayoutHost,
        activity: StartupLauncherActivity,
        attempt: StartupAttempt,
    ) {
        val text = layoutHost.statusView as TextView
        // The buttons follow the service state on every progress update.
        layoutHost.setButtonsEnabled(StartupLauncherActivity.service().state())
        when {
            StartupLauncherActivity.service().isSent(attempt) -> {
                text.setText(null)
                // 8 is View.GONE; the 0 used below is View.VISIBLE.
                text.setVisibility(8)
                activity.forwardToMain()
            }

            // The failure text appears only for progress whose requestId matches this attempt's
            // folder. A sent attempt takes precedence and forwards instead.
            progress?.requestId == attempt.folder &&
                progress.status == UploadStatus.FAILED -> {
                text.setText(R.string.deepdive_feedback_upload_failed)
                text.setVisibility(0)
            }
        }
    }

    private companion object {
        fun emitRef(collector: FlowCollector<Any?>): suspend (Any?) -> Unit = { collector.emit(it) }
    }
}

/*
 * Routes each value by the kind number fixed at construction, casting the untyped slots source,
 * target and next to whatever that kind needs. The kinds cover de-duplication for DistinctFlow,
 * publishing a bot peer name, toggling a boolean from a list position, handling notification
 * stream events, loading more messages near the list end, cancelling a job on account change, and
 * showing upload state. Slots are cast on every call, so objects that do not match the kind make
 * emit throw ClassCastException.
 */
package app.flow

import android.widget.TextView
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import app.recovery.ui.WindowListener as LayoutHost
import app.diagnostics.AppLogger
import app.diagnostics.LogCategory
import app.diagnostics.LogLevel
import app.feedback.BackoffTimer
import app.model.NamedDescriptor
import app.notification.NotificationStreamManager
import app.ui.ListPosition
import app.feedback3.StartupAttempt
import app.feedback3.UploadProgress
import app.feedback3.UploadStatus
import com.alnevio.mobile.R
import com.alnevio.mobile.recovery.StartupLauncherActivity
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

/** Flow collector whose behaviour is selected by [type]. */
// Its library kinds 1 to 3 (kotlinx.coroutines' dropWhile, take and flowOn collectors) stand in
// AccountCheckStep_library.kt; kind 0 (distinctUntilChanged, built by DistinctFlow) is here.
@Suppress("UNCHECKED_CAST")
internal class AccountCheckStep(
    private val source: Any?,
    private val target: Any?,
    private val next: Any?,
    private val type: Int,
) : FlowCollector<Any?> {

    /**
     * Kind 6 reads the entry state from source, the last published entry id from target and the
     * peer name state from next.
     */
    constructor(
        lastEntryId: Ref.ObjectRef<String?>,
        backStackEntry: State<NavBackStackEntry?>,
        peerName: MutableState<String?>,
    ) : this(backStackEntry, lastEntryId, peerName, 6)

    /**
     * [emit] under the name the frame app.notification.BlockedState resumes; a
     * frame of this suspend function, which the compiler builds for itself (BlockedState has no builder).
     */
    suspend fun run(value: Any?) = emit(value)

    override suspend fun emit(value: Any?) {
        switch@ when (type) {
            // DistinctFlow's collector (kotlinx's distinctUntilChanged, over its public Flow).
            0 -> {
                val distinct = source as DistinctFlow
                val previousKey = target as Ref.ObjectRef<Any?>
                val previous = previousKey.element
                // DistinctFlow stores the NULL sentinel before the first value, so the first value
                // always passes; after that, transform returning true drops the value. With
                // equality as transform, inputs 1, 1, 2 forward 1 and 2.
                if (previous === NULL || !distinct.transform(previous, value)) {
                    // The key changes only for forwarded values, so each comparison is against the
                    // last emitted value.
                    previousKey.element = value
                    val collector = next as FlowCollector<Any?>
                    collector.emit(value)
                }
            }

            6 -> assignIfBotRowAndTitleChanged(value as kotlin.String)

            7 -> assignIfEnabled(value as kotlin.Boolean)
            8 -> logStreamEvent(value as NamedDescriptor)

            10 ->
                advanceResume(
                    (value as kotlin.Number).toInt(),
                    target as MutableState<kotlin.String?>,
                    source as ArrayList<kotlin.String>,
                    next as State<() -> kotlin.Unit>,
                )

            // SyncDeviceJob's watch of the account a conversation stream was opened for.
            5 -> cancelIfAccountChanged()

            else ->
                renderUploadState(
                    value as UploadProgress?,
                    source as LayoutHost,
                    target as StartupLauncherActivity,
                    next as StartupAttempt,
                )
        }
    }

    private suspend fun assignIfEnabled(
        enabled: Boolean,
    ) {
        val position = target as ListPosition
        val state = source as MutableState<kotlin.Boolean>
        // When disabled, the state is set to false without reading the position or the predicate.
        state.value =
            if (enabled) (next as State<(Any?, Any?) -> Boolean>).value(position.current(), position.offset.value)
            else false
    }

    private suspend fun logStreamEvent(event: NamedDescriptor) {
        val manager = source as NotificationStreamManager
        val message = "SSE received event: type=${event::class.simpleName} session=${event.description}"
        AppLogger.debug("Nimbus.Notification", message, null)
        manager.diagnosticLogger.log(
            LogCategory.PUSH,
            "stream_event_received event_type={} event_id={} session_id={}",
            event::class.simpleName,
            event.name,
            event.description,
        )
        // The handler runs after both log lines and before the resets, so if it throws, the
        // counter and the backoff timer keep their values.
        manager.eventHandler(event)
        (target as Ref.IntRef).element = 0
        (next as BackoffTimer).resetIfStale()
    }

    private suspend fun advanceResume(
        visibleIndex: Int,
        statusField: MutableState<kotlin.String?>,
        messages: ArrayList<kotlin.String>,
        loadMore: State<() -> kotlin.Unit>,
    ) {
        // Fires within the last four items: with 20 messages, lastIndex is 19, so indices 16 to 19
        // qualify. Storing the last message in statusField keeps the same tail from loading again.
        // The call to last() needs a non-empty list.
        if (visibleIndex >= 0 && visibleIndex >= messages.lastIndex - 3 && statusField.value != messages.last()) {
            statusField.value = messages.last()
            val message = "qbot_list event=auto_load_more count=${messages.size}"
            AppLogger.log(LogLevel.INFO, "Nimbus.State", message, null)
            loadMore.value.invoke()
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
            // Only the part before '?' is compared, so qbot-exchange?botId={botId} matches. The
            // botId argument must also equal the emitted id.
            if (route?.substringBefore('?') == "qbot-exchange" &&
                entry.arguments?.getString("botId") == botId
            ) {
                peerName = peer
            }
        }
        // A repeated emission for the same back-stack entry does not publish again.
        if (peerName != null && entryId != lastEntryId.element) {
            lastEntryId.element = entryId
            (next as MutableState<String?>).value = peerName
        }
    }

    /**
     * Kind 5: on each sign-in state, the stream's job ([next]) is cancelled once the signed-in user of the repository
     * ([source]) is no longer the user of the routing identity ([target]) it was opened over.
     */
    private fun cancelIfAccountChanged() {
        val repository = source as com.alnevio.mobile.data.repositories.RemoteSessionRepository
        val routing = target as app.session2.CloudRoutingIdentity
        // No session counts as a change unless the routing userID is also null.
        if (repository.sessionStore2.currentAuth()?.user?.id != routing.userID) (next as kotlinx.coroutines.Job).cancel(null)
    }

    private suspend fun renderUploadState(
        progress: UploadProgress?,
        layoutHost: LayoutHost,
        activity: StartupLauncherActivity,
        attempt: StartupAttempt,
    ) {
        val text = layoutHost.statusView as TextView
        layoutHost.setButtonsEnabled(StartupLauncherActivity.service().state())
        when {
            // Sent takes priority over failure: the text is cleared and hidden (8 is View.GONE)
            // and the activity moves on.
            StartupLauncherActivity.service().isSent(attempt) -> {
                text.setText(null)
                text.setVisibility(8)
                activity.forwardToMain()
            }

            // Failure shows only for progress whose requestId matches this attempt's folder name
            // (0 is View.VISIBLE). Any other state leaves the text unchanged.
            progress?.requestId == attempt.folderName &&
                progress.status == UploadStatus.FAILED -> {
                text.setText(R.string.deepdive_feedback_upload_failed)
                text.setVisibility(0)
            }
        }
    }

}

// Flow collectors of StateCollector.kt (app/session/StateCollector.kt) that no file calls (the home popup queue, the
// history sequence guard, the voice host and the foreground session refresh), over types of packages no file declares
// (app.history, app.home, app.voice's host, app.sync's refresher); moved here line for line, out of the build.
package app.session

import androidx.compose.foundation.interaction.DragInteraction
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.unit.Density
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.history.HistoryEntry
import app.history.HistoryScopeGuard
import app.history.HistoryStatement
import app.home.HomePopupQueue
import app.home.OverlayState
import app.home.PopupTicket
import app.lifecycle.AppVisibility
import app.model.ErrorCode
import app.model.VmHistoryException
import app.model.VmHistoryScope
import app.sync.SessionRefresher
import app.voice.VoiceHandle
import app.voice.VoiceHost
import app.voice.VoiceHostState
import app.voice.VoiceLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

internal fun homePopupCollector(
    queue: HomePopupQueue,
    dialogVisible: MutableState<Boolean>,
    sheetVisible: MutableState<Boolean>,
    overlay: OverlayState,
): FlowCollector<PopupTicket> = FlowCollector { ticket ->
    if (!dialogVisible.value && !sheetVisible.value && !overlay.isVisible()) {
        // Nothing is released while a popup is still active; the ticket simply waits in the
        // pending list.
        if (queue.active.isEmpty()) {
            queue.prune()
            val head = queue.pending.firstOrNull()
            // Only the head ticket is released, and only while nothing else blocks the queue.
            if ((if (queue.isSuppressed() || queue.activeDialog() != null) null else head) == ticket) {
                queue.current.value = ticket
                // The released ticket was the head, so removing index 0 drops exactly that ticket.
                queue.pending.removeAt(0)
                AppLogger.logApp("home_popup stage=released source=" + ticket.source)
            }
        }
    }
}

internal fun HistoryScopeGuard.scopedSequenceCollector(
    scope: VmHistoryScope,
    statement: HistoryStatement,
    downstream: FlowCollector<Long>,
): FlowCollector<HistoryEntry?> = FlowCollector { entry ->
    // Forward only while the scope is still current and the store confirms it.
    if (currentScopeId() == scope.id && store.execute(statement) { true } == true) {
        // A null entry is forwarded as -1 so downstream always receives a value.
        downstream.emit(entry?.sequence ?: -1L)
    } else {
        // A stale scope or an unconfirmed store check ends the collection with an error instead of
        // skipping the entry.
        throw VmHistoryException(ErrorCode.STALE_SCOPE)
    }
}

internal class VoiceHostCollector(
    private val host: VoiceHost,
    private val handle: VoiceHandle?,
    private var sessionActive: Boolean,
) : FlowCollector<VoiceHostState> {
    /**
     * Null until the first emission, so the first state always sets host visibility.
     */
    private var lastVisible: Boolean? = null

    override suspend fun emit(value: VoiceHostState) {
        // Visibility is pushed to the host only when it changes.
        if (lastVisible != value.isVisible) {
            lastVisible = value.isVisible
            host.setVisible(value.isVisible)
        }
        val lifecycle = value.lifecycle
        // The host session is over once the lifecycle is idle or ended, or the host is no longer active.
        val ended = lifecycle == VoiceLifecycle.Idle || lifecycle is VoiceLifecycle.Ended || !value.isHostActive
        if (ended && sessionActive) {
            sessionActive = false
            AppLogger.log(LogLevel.INFO, "Nimbus.Voice", "realtime_voice_host_session_ended lifecycle=$lifecycle", null)
            host.stop()
        } else if (!ended && lifecycle != VoiceLifecycle.Connecting) {
            // A restart needs a handle; with a null handle the session stays inactive.
            if (!sessionActive && handle != null) {
                sessionActive = true
                AppLogger.log(LogLevel.INFO, "Nimbus.Voice", "realtime_voice_host_session_restarted lifecycle=$lifecycle", null)
                host.start(handle)
            }
        }
    }
}

internal class ForegroundRefreshCollector(
    private val scope: CoroutineScope,
    private val refresher: SessionRefresher,
) : FlowCollector<AppVisibility> {
    /**
     * Tracks the previous value so that only a change into foreground counts, not repeated
     * foreground emissions.
     */
    private var wasForeground = false
    private var seenForeground = false

    override suspend fun emit(value: AppVisibility) {
        val foreground = value == AppVisibility.FOREGROUND
        // The first return to foreground is skipped; later ones trigger a refresh.
        if (foreground && !wasForeground) {
            if (seenForeground) {
                // The refresh runs in the given scope so the collector does not wait for it.
                scope.launch { refresher.refresh() }
            }
            seenForeground = true
        }
        wasForeground = foreground
    }
}


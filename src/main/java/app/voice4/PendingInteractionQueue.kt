/*
 * Presents pending interactions one at a time from a queue of notices. enqueue drops duplicate
 * notices by a session and source-event key, and appends the rest to a first-in, first-out queue.
 * startCollecting then runs a single poll coroutine that takes notices from the queue, looks each
 * one up through the port's paged fetch, and stops once an item becomes the current interaction.
 * respond sends a decision for that item, clears it and resumes collecting. After close, every
 * public entry point returns early, and the state flows let observers see the current item, the
 * busy flag and any pending response.
 */
package app.voice4

import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.interaction.PendingInteractionPort
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class PendingInteractionQueue(
    internal val scope: CoroutineScope,
    internal val port: PendingInteractionPort,
    private val service: ApiServiceHolder?
) {
    internal val currentInteraction = MutableStateFlow<RealtimeVoicePendingInteractionItem?>(null)
    val currentInteractionFlow: StateFlow<RealtimeVoicePendingInteractionItem?> = currentInteraction.asStateFlow()
    internal val busy = MutableStateFlow(false)
    val busyFlow: StateFlow<Boolean> = busy.asStateFlow()
    internal val pendingResponse = MutableStateFlow<PendingResponse?>(null)
    val pendingResponseFlow: StateFlow<PendingResponse?> = pendingResponse.asStateFlow()
    internal val onChanged: (Boolean) -> Unit = {}
    private val seenKeys = mutableSetOf<String>()
    internal val handledKeys = mutableSetOf<String>()
    internal val queue = ArrayDeque<RealtimeVoicePendingInteractionNotice>()
    private var pollJob: Job? = null
    internal var loadJob: Job? = null
    private var responseJob: Job? = null
    internal var closed = false

    // Looks through up to three pages of pending interactions for the one the notice refers to.
    internal suspend fun fetchPending(notice: RealtimeVoicePendingInteractionNotice): RealtimeVoicePendingInteractionItem? {
        // Pages are zero-based, so the loop asks for pages 0, 1 and 2 and stops early on a page
        // whose hasMore is false.
        var page = 0
        while (page < 3) {
            val result = try {
                port.fetchPage(page, notice.sessionId)
            } catch (cancellation: CancellationException) {
                // Cancellation is rethrown so the poll job really stops. Any other fetch error
                // ends the whole search with null, and the poll loop then moves on to the next
                // notice.
                throw cancellation
            } catch (error: Exception) {
                AppLogger.warnVoice("realtime_voice_pending_interaction_fetch_failed page=$page", error)
                return null
            }
            val sourceEventId = notice.sourceEventId
            val item = if (sourceEventId != null) {
                // Falls back to the first item only when the page knows the source event and that item has none.
                result.items.firstOrNull { it.sourceEventId == sourceEventId }
                    ?: result.items.firstOrNull().takeIf {
                        // Example: a notice with source event e1 and a page with no item tagged
                        // e1. If the page lists e1 among its sourceEventIds and its first item
                        // carries no sourceEventId, that first item is taken; otherwise this page
                        // yields nothing.
                        sourceEventId in result.sourceEventIds && it?.sourceEventId == null
                    }
            } else {
                result.items.firstOrNull()
            }
            if (item != null) {
                // The notice's title is used only when the fetched item has none of its own.
                return item.copy(title = item.title ?: notice.title)
            }
            if (!result.hasMore) break
            page++
        }
        AppLogger.warnVoice(
            "realtime_voice_pending_interaction_not_located sourceEventID=${notice.sourceEventId} pages=3",
            null
        )
        return null
    }

    /**
     * Clears the load, the shown item and busy, then calls startCollecting so queued notices get
     * fetched. The poll and response jobs are not cancelled here, so a running poll job makes that
     * call return early.
     */
    fun reset() {
        loadJob?.cancel()
        loadJob = null
        pendingResponse.value = null
        currentInteraction.value = null
        busy.value = false
        onChanged(false)
        startCollecting()
    }

    fun enqueue(notice: RealtimeVoicePendingInteractionNotice) {
        if (closed) return
        // Example: session s with source event e gives the key s#e. Without a source event, the
        // notice id takes its place.
        val key = notice.sessionId + "#" + (notice.sourceEventId ?: notice.noticeId)
        // Nothing in this class empties seenKeys, so a key stays rejected even after reset or
        // close.
        if (!seenKeys.add(key)) {
            AppLogger.log(
                LogLevel.DEBUG,
                "Alnevio.Voice",
                "realtime_voice_pending_interaction_duplicate key=$key",
                null
            )
            return
        }
        queue.addLast(notice)
        AppLogger.log(
            LogLevel.INFO,
            "Alnevio.Voice",
            "realtime_voice_pending_interaction_enqueued key=$key queued=${queue.size}",
            null
        )
        startCollecting()
    }

    fun startCollecting() {
        if (closed) return
        // At most one poll job runs at a time, and none starts while an item is shown. enqueue,
        // reset and respond rely on this call to resume the queue.
        if (currentInteraction.value != null || pollJob?.isActive == true) return
        pollJob = scope.launch {
            while (isActive && !closed && currentInteraction.value == null) {
                // An empty queue ends the job.
                val notice = queue.removeFirstOrNull() ?: break
                val item = fetchPending(notice)
                // State is checked again after the suspending fetch, because close or another
                // caller may have changed it. In that case the fetched item is dropped.
                if (closed || currentInteraction.value != null) break
                // A notice that could not be located is skipped, and the loop takes the next one.
                if (item != null) {
                    currentInteraction.value = item
                    onChanged(true)
                }
            }
            // Cleared so the next startCollecting call can launch a fresh job.
            pollJob = null
        }
    }

    fun close() {
        // close runs only once; the closed flag also makes enqueue and startCollecting do nothing
        // afterwards.
        if (closed) return
        closed = true
        loadJob?.cancel()
        pollJob?.cancel()
        responseJob?.cancel()
        queue.clear()
        pendingResponse.value = null
        // onChanged(false) fires only when an item was actually shown.
        if (currentInteraction.value != null) {
            currentInteraction.value = null
            onChanged(false)
        }
        busy.value = false
    }

    fun respond(decision: ToolDecision) {
        val item = currentInteraction.value ?: return
        // busy stops a second decision from being sent while one is in flight.
        if (busy.value) return
        busy.value = true
        responseJob = scope.launch {
            try {
                port.respond(item, decision)
                // The item is cleared only after the port accepts the decision. On failure the
                // item stays shown and busy is released, so the user can answer again.
                currentInteraction.value = null
                busy.value = false
                onChanged(false)
                startCollecting()
            } catch (cancellation: CancellationException) {
                // busy is reset before rethrowing so that cancellation, for example from close,
                // does not leave it stuck at true.
                busy.value = false
                throw cancellation
            } catch (error: Exception) {
                AppLogger.warnVoice("realtime_voice_pending_interaction_respond_failed", error)
                busy.value = false
            }
        }
    }

    // ---- What the PendingInteractionPresenter and KeepAliveRetryContinuation read ----
    /** Refreshes the session token when the keep-alive subscription is refused (401); none here, so a 401 stops it. */
    internal val listener: (suspend () -> String)? = null

    /** Why the shown interaction's keep-alive subscription gave up (the card stays and can be answered by hand). */
    internal val keepaliveAbandonReason = MutableStateFlow<VoiceFailureKind?>(null)

    /** The shown interaction, as the pending-interaction card collects it. */
    val interaction: StateFlow<RealtimeVoicePendingInteractionItem?> get() = currentInteractionFlow
}

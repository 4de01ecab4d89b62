/*
 * Runs one load of a session's detail against a ConversationViewModel and wraps it in a start
 * time, an optional performance span and log lines. It either applies a pending detail, or
 * restores cached detail, prepares and loads, raising a refreshing flag for a session that is
 * already loaded. The view model's mode state decides the outcome: DetailLoadedState succeeds the
 * span and logs the total time, while FailedResult2 fails it. A thrown error fails the span and is
 * rethrown. isDetailLoading stays true for the whole body and is cleared in finally.
 */
package app.chat

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import app.diagnostics.AppLogger
import app.telemetry.SpanTracker as PerfSpan
import tracing.PerfSpanElement
import kotlin.coroutines.coroutineContext

class SessionDetailLoader(
    private val viewModel: ConversationViewModel,
    private val sessionKey: String,
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        val vm = viewModel
        val clock = vm.clock
        // The start time and the reported flag are reset before anything else, so totalMs later
        // measures from this point.
        vm.detailLoadStartMs = clock()
        vm.detailLoadReported = false
        val id = vm.getActiveSession()?.id
        // A span exists only with an active session id, ready telemetry and a non-blank
        // sessionKey; runCatching turns any exception while building it into null, so telemetry
        // cannot stop the load.
        val span: PerfSpan? = if (id != null) {
            val telemetry = vm.telemetry
            runCatching {
                if (telemetry.isReady() && !sessionKey.isBlank()) {
                    PerfSpan(telemetry, "session_detail_load", sessionKey, id) { emptyMap<String, Any>() }
                } else {
                    null
                }
            }.getOrNull()
        } else {
            null
        }
        // Puts the span, or null, into the current coroutine's PerfSpanElement if the context has
        // one; without that element nothing happens.
        coroutineContext[PerfSpanElement]?.span = span
        AppLogger.info(
            "Sampleapp.Perf",
            "detail_load_start: session_id=" + id + " path=entry liveRequested=" + vm.liveRequested,
            null,
        )
        vm.isDetailLoading = true
        try {
            val pending = vm.pendingDetail
            if (pending != null) {
                // A pending detail takes priority and skips the cache restore and the load path.
                coroutineScope { vm.applyPendingDetail(pending) }
            } else {
                // Cached detail is restored only from the idle state; a successful restore marks
                // messages ready before the fresh load starts.
                if (vm.getModeState() == DetailIdleState && vm.restoreCachedDetail(vm.sessionStore)) {
                    vm.markMessagesReady()
                }
                vm.prepareSessionDetail()
                val isReady = vm.getModeState() == DetailLoadedState
                // An already loaded session is refreshed without the loading indicator.
                if (isReady) {
                    vm.setRefreshing(true)
                }
                try {
                    // showLoading is the inverse of isReady, and the finally clears refreshing
                    // even when the load throws.
                    vm.loadSessionDetail(showLoading = !isReady)
                } finally {
                    if (isReady) {
                        vm.setRefreshing(false)
                    }
                }
            }
        } catch (th: Throwable) {
            // The span is failed with the throwable, which is then rethrown; the outer finally
            // still runs.
            span?.failWithError(th)
            throw th
        } finally {
            // The outcome is read from mode state: loaded succeeds with session attributes,
            // FailedResult2 fails with LOAD_FAILED, and any other state leaves the span unfinished
            // here.
            if (vm.getModeState() == DetailLoadedState) {
                span?.succeed { vm.sessionPerfAttributes() }
            } else if (vm.getModeState() is FailedResult2 && span != null) {
                span.fail("LOAD_FAILED") { emptyMap<String, Any>() }
            }
            vm.isDetailLoading = false
        }
        // For example, a start of 1000 ms and a clock of 1450 ms here give totalMs=450. When the
        // load is not complete but some messages exist, they are still marked ready.
        if (vm.getModeState() == DetailLoadedState) {
            val totalMs = clock() - vm.detailLoadStartMs
            val messageCount = vm.getActiveSession()?.messages?.size ?: 0
            AppLogger.info(
                "Sampleapp.Perf",
                "detail_load_complete: session_id=" + id + " totalMs=" + totalMs + " messages=" + messageCount,
                null,
            )
            vm.markMessagesReady()
        } else if (vm.hasLoadedMessages()) {
            vm.markMessagesReady()
        }
    }
}

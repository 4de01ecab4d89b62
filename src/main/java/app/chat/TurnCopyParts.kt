package app.chat

import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import app.model.SessionScope
import java.time.Instant
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

// What the app.cytalio.StateUpdateAction2 (modes 1 and 2: a turn's copy, the
// collapsed task groups' next page) reads, written (no file holds it). Guesses from the names and the log lines.

/** The counts a turn's copy logs (never its text): its parts, rows, tool uses and summaries, lines, fences, markdown and raw bodies. */
data class TurnCopyDiagnostics(
    val copyPartCount: Int, val regularAssistantItemCount: Int, val mergedToolItemCount: Int, val toolUseCount: Int,
    val toolSummaryCount: Int, val maxToolSummaryLength: Int, val copyLineCount: Int, val copyLastLineLength: Int,
    val copyFenceLineCount: Int, val copyHasUnclosedFence: Boolean, val markdownBlockCount: Int, val markdownCharCount: Int,
    val rawBodyItemCount: Int, val rawBodyCharCount: Int, val regularAssistantToolUseCount: Int, val toolSummaryCharCount: Int,
)

/**
 * The end of one collapsed-groups page request: [request] stops being the pending one, unless a newer request replaced
 * it meanwhile. The groups, editing flag, time, items, expansion and scope it was asked with are kept.
 */
class SandboxPreviewLoader(
    val request: EmptyHolder, val collapsedGroups: Set<*>, val editing: Boolean, val since: Instant,
    val pendingRequest: MutableState<EmptyHolder?>, val viewModel: ChatViewModel, val items: List<*>,
    val expandedState: MutableState<Any?>, val scopeState: MutableState<SessionScope>,
) : () -> Unit {
    override fun invoke() {
        if (pendingRequest.value === request) pendingRequest.value = null
    }
}

/**
 * Starts the task list's next page ([ChatViewModel.loadMoreThreads]) and runs [onLoaded] once it has come; false
 * (nothing started) while no page waits or one loads already.
 */
fun ChatViewModel.load(onLoaded: SandboxPreviewLoader): Boolean {
    val paging = listPaging.value
    if (!paging.hasMore || paging.loadingMore) return false
    loadMoreThreads()
    viewModelScope.launch {
        listPaging.first { !it.loadingMore }
        onLoaded()
    }
    return true
}

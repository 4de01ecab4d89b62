/*
 * Reacts to newer conversation activity by recording its time, turning following on and scrolling
 * the list to the latest entry. The history flag is set only while that scroll runs. Afterwards it
 * may cancel the view model's stream job and show the unavailable state, then logs the scroll.
 */
package app.cytalio

import app.diagnostics.AppLogger
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.foundation.lazy.LazyListState

/** Scrolls to the latest message after a local send. */
@Suppress("UNCHECKED_CAST")
internal class LocalSendScrollCoroutine(
    private val state: QbotConversationState,
    private val viewModel: QbotConversationViewModel,
    private val lastFollowTime: MutableState<Long>,
    private val followState: MutableState<Boolean>,
    private val fromHistoryState: MutableState<Boolean>,
    private val sender: MutableIntState,
    private val sendArgs: LazyListState,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val fromHistory = fromHistoryState
        val lastFollow = lastFollowTime
        // Each activity time is handled at most once; an equal or older timestamp returns before
        // any state changes.
        if (state.lastActivityAt <= lastFollow.value) return
        val follow = followState
        // Captured before follow is forced to true below, so it reflects the state before this
        // call.
        val scrollFlag = !isTrue(follow)
        lastFollow.value = state.lastActivityAt
        follow.value = true
        fromHistory.value = scrollFlag
        try {
            scrollToLatest(sendArgs, sender, scrollFlag)
        } finally {
            // Cleared in finally so the history flag does not stay set when scrollToLatest throws
            // or is cancelled.
            fromHistory.value = false
        }
        viewModel.scheduleReconnect()
        // Requires resumed, not refreshing, an active connection, and either no page loading or a
        // pending reset.
        if (viewModel.resumed &&
            (!viewModel.state.value.loadingPage || viewModel.state.value.requiresReset) &&
            !viewModel.state.value.refreshing &&
            viewModel.activeConnection != null
        ) {
            viewModel.streamJob?.cancel()
            viewModel.revision++
            viewModel.showUnavailable(true)
            AppLogger.info("Alnevio.Window", "qbot_page event=follow_local_send", null)
        }
        AppLogger.info("Alnevio.Window", "qbot_page event=scroll_local_send from_history=$scrollFlag", null)
    }
}

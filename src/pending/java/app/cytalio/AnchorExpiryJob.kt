package app.cytalio

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import com.alnevio.mobile.features.qbot.QbotExchangeAnchor
import kotlinx.coroutines.withTimeoutOrNull

class AnchorExpiryJob(
    private val state: QbotConversationState,
    private val enabled: Boolean,
    private val viewModel: QbotConversationViewModel,
    private val flagState: MutableState<Boolean>,
    private val listState: LazyListState,
    private val highlightState: MutableState<*>,
    private val scrollTargetState: MutableState<*>,
    private val scrollOffsetState: MutableState<*>,
    private val scrollRequestState: MutableState<*>,
    private val scrollResultState: MutableState<*>
) {
    /**
     * Does nothing unless there is an anchor with a non-null id and the job is enabled.
     */
    suspend fun run() {
        val anchor = state.exchangeAnchor ?: return
        val anchorId = anchor.id ?: return
        if (!enabled) return
        if (state.pendingAnchorScroll) {
            // The flag is cleared before scrolling starts, and it stays cleared whether or not the
            // scroll finishes.
            setFlag(flagState, false)
            val scrollJob = ScrollToItemCoroutine(
                anchorId, listState, highlightState, scrollTargetState, scrollOffsetState, scrollRequestState,
                scrollResultState
            )
            // Gives the scroll at most 5000 ms; a timeout returns null, and the anchor is still
            // checked afterwards.
            withTimeoutOrNull(5000L, scrollJob)
            val uiState = viewModel.uiState
            val current: QbotExchangeAnchor? = uiState.value.exchangeAnchor
            // Clears the anchor only if it was not replaced while scrolling.
            if (current?.id == anchorId) {
                // Writes a copy of the current ui state with the anchor removed, so the other
                // fields written during the scroll are kept.
                val stateFlow = viewModel.mutableUiState
                val cleared = uiState.value.copy(exchangeAnchor = null)
                stateFlow.value = cleared
            }
        }
    }
}

/*
 * Scrolls the conversation list to the focused exchange item, then clears that focus in the view
 * model. run reads the anchor from the state snapshot it was given and hands its item id, with the
 * list and scroll states, to ScrollToItemCoroutine. It waits up to five seconds, then checks the
 * view model's current state before writing.
 */
package app.cytalio

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import com.alnevio.mobile.features.qbot.QbotExchangeAnchor
import kotlinx.coroutines.withTimeoutOrNull
import app.ui3.setFlag
import com.alnevio.mobile.features.qbot.QbotItem

class AnchorExpiryJob(
    private val state: QbotConversationState,
    private val enabled: Boolean,
    private val viewModel: QbotConversationViewModel,
    private val flagState: MutableState<Boolean>,
    private val listState: LazyListState,
    private val highlightState: MutableState<List<List<QbotItem>>>,
    private val scrollTargetState: MutableState<Map<String, String>>,
    private val scrollOffsetState: MutableState<QbotConversationState>,
    private val scrollRequestState: MutableState<Int>,
    private val scrollResultState: MutableState<*>
) {
    suspend fun run() {
        val anchor = state.exchangeFocus ?: return
        val anchorId = anchor.itemId
        // The anchor is read before this check, so a missing anchor also ends the run without
        // scrolling.
        if (!enabled) return
        if (state.positioningExchange) {
            setFlag(flagState, false)
            val scrollJob = ScrollToItemCoroutine(
                anchorId, listState, highlightState, scrollTargetState, scrollOffsetState, scrollRequestState,
                scrollResultState
            )
            // withTimeoutOrNull cancels the scroll after 5000 ms and returns null instead of
            // throwing, so the clearing step below runs whether or not the scroll finished.
            withTimeoutOrNull(5000L) { scrollJob.run() }
            val uiState = viewModel.state
            val current: QbotExchangeAnchor? = uiState.value.exchangeFocus
            // Clears the anchor only if it was not replaced while scrolling.
            if (current?.itemId == anchorId) {
                val stateFlow = viewModel.mutableState
                // copy keeps every other field of the current value and nulls only exchangeFocus
                // before it is written back through mutableState.
                val cleared = uiState.value.copy(exchangeFocus = null)
                stateFlow.value = cleared
            }
        }
    }
}

package app.transcript

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import app.voice.DispatchDetailStore
import app.voice6.Message2
import app.voice6.VoiceHistoryDetailState
import app.voice6.renderLoadMoreButton
import app.voice6.renderMessageItem

/**
 * The voice transcript's rows for a reversed list: the messages newest first, then, at the top,
 * the load-more row while older pages remain or the last load failed (which then retries).
 */
class TranscriptItems(
    private val messages: List<Message2>,
    private val state: VoiceHistoryDetailState,
    private val dispatchStore: DispatchDetailStore,
    private val onRetry: () -> Unit,
    private val onOpenDispatch: (String) -> Unit,
    private val conversationId: String,
    private val onOpenArtifact: (String, String) -> Unit,
    private val onLoadMore: () -> Unit,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        scope.items(messages, key = { it.id }) { message ->
            renderMessageItem(message, onOpenDispatch, conversationId, onOpenArtifact)
        }
        val failed = state.error != null
        if (state.hasMore || failed) {
            scope.item(key = "voiceHistory.loadMore") {
                renderLoadMoreButton(state.isLoadingMore, failed, if (failed) onRetry else onLoadMore)
            }
        }
    }
}

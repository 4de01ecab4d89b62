@file:JvmName("ConversationComponents")
@file:JvmMultifileClass

package app.chat

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.model.VmTimelineItem
import app.model.VoiceHistoryConversation

/** A voice conversation's row: its title (its id when untitled) within [minWidth]..[maxWidth], on one line unless [expanded]. */
@Composable
@JvmName("showVoiceHistoryItem")
fun showVoiceHistoryItem(
    conversation: VoiceHistoryConversation,
    modifier: Modifier = Modifier,
    minWidth: Dp,
    maxWidth: Dp,
    expanded: Boolean,
) {
    Text(
        conversation.title?.takeIf { it.isNotBlank() } ?: conversation.id,
        modifier = modifier.widthIn(min = minWidth, max = maxWidth).padding(vertical = 4.dp),
        maxLines = if (expanded) Int.MAX_VALUE else 1,
        overflow = TextOverflow.Ellipsis,
    )
}

/** A visualization item of the timeline: its title, when it has one, above the [content] (a composable lambda) that draws it. */
@Composable
internal fun showVisualizationContent(item: VmTimelineItem, presentation: VmItemPresentation, content: (Composer, Int) -> Any?) {
    Column(Modifier.padding(vertical = 4.dp)) {
        val title = presentation.title ?: presentation.description
        if (!title.isNullOrBlank()) Text(title, style = MaterialTheme.typography.labelMedium)
        content(currentComposer, 0)
    }
}

// The voice conversation list the MutationLambda restarts, written (no file holds
// it): [header], then a row per conversation of [state] (a tap hands it to [onOpen]); then the error with a retry
// ([onRetry]), a loading row while a page loads, the next page asked for ([onLoadMore]) once the list's end shows while
// more exist, or [emptyText] once loaded with none. Guess: the two actions' roles; [now] is read by no row.
@Composable
@JvmName("showConversationList")
@Suppress("UNUSED_PARAMETER")
fun showConversationList(
    state: VoiceHistoryListState,
    now: java.time.Instant,
    onLoadMore: () -> Unit,
    onRetry: () -> Unit,
    onOpen: (VoiceHistoryConversation) -> Unit,
    modifier: Modifier,
    header: @Composable () -> Unit,
    emptyText: String,
    listState: androidx.compose.foundation.lazy.LazyListState,
) {
    val error = state.error
    androidx.compose.foundation.lazy.LazyColumn(modifier, state = listState) {
        item { header() }
        items(state.conversations.size) { index ->
            val conversation = state.conversations[index]
            showVoiceHistoryItem(
                conversation,
                Modifier.clickable { onOpen(conversation) }.padding(horizontal = 16.dp),
                0.dp,
                Dp.Infinity,
                false,
            )
        }
        when {
            error != null -> item {
                Column(Modifier.padding(16.dp)) {
                    Text(error.message, color = MaterialTheme.colorScheme.error)
                    androidx.compose.material3.TextButton(onClick = onRetry) {
                        Text(androidx.compose.ui.res.stringResource(com.alnevio.mobile.R.string.retry))
                    }
                }
            }
            state.isInitialLoading || state.isLoadingNext -> item {
                androidx.compose.material3.CircularProgressIndicator(Modifier.padding(16.dp))
            }
            state.hasMore -> item { androidx.compose.runtime.LaunchedEffect(state.nextOffset) { onLoadMore() } }
            state.hasLoadedInitial && state.conversations.isEmpty() -> item { Text(emptyText, Modifier.padding(16.dp)) }
        }
    }
}

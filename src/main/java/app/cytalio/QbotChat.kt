package app.cytalio

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.foundation.lazy.LazyListLayoutInfo
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.appColors
import com.alnevio.mobile.R

/**
 * Scrolls the conversation list to the item at [index]; [offset] gives the pixels to keep above it
 * (the list's top inset as the scroll callback reads it), and [key] is the item's virtual line.
 */
suspend fun scrollToItem(state: LazyListState, index: Int, key: String, offset: () -> Any?) {
    state.scrollToItem(index, -((offset() as? Number)?.toInt() ?: 0))
}

/** Whether [item] lies wholly in the list's viewport, below its top [inset] in pixels. */
fun isItemVisible(item: LazyListItemInfo, layout: LazyListLayoutInfo, inset: Int): Boolean =
    item.offset >= layout.viewportStartOffset + inset && item.offset + item.size <= layout.viewportEndOffset

/**
 * The conversation's load error: a note and a retry button calling [onRetry]; nothing while the
 * page loaded and the connection is not in error.
 */
@Composable
fun ErrorContent(state: QbotConversationState, onRetry: () -> Unit) {
    if (!state.pageFailed && state.status != ConnectionState.ERROR) return
    val colors = appColors()
    Column(
        modifier = Modifier.fillMaxWidth().padding(24.dp).testTag("qbot.conversation.error"),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text(text = stringResource(R.string.qbot_error_retry), color = colors.textSecondary, fontSize = 14.sp, lineHeight = 20.sp)
        TextButton(onClick = onRetry) { Text(text = stringResource(R.string.retry)) }
    }
}

/**
 * The bot's "thinking" row under the conversation (DualModeInvoker's mode 0 recomposes it): the dot matrix with
 * [label] while [visible]; the label is left out unless [showLabel], and [compact] drops the row's vertical padding.
 */
@Composable
fun ThinkingIndicator(label: String, visible: Boolean, showLabel: Boolean, compact: Boolean) {
    if (!visible) return
    app.chat.ui.showThinkingLabel(
        label = if (showLabel) label else "",
        modifier = Modifier.fillMaxWidth().padding(vertical = if (compact) 0.dp else 8.dp).testTag("qbot.conversation.thinking"),
    )
}

/**
 * Scrolls the conversation list to its latest item (index 0: the list runs newest first, outgoing
 * items before the loaded lines), animated when [animated]; then counts the scroll in [handled], so
 * a request to snap to the latest item is taken once (ScrollToLatestContinuation keeps the counter
 * across the scroll).
 */
suspend fun scrollToLatest(state: LazyListState, handled: androidx.compose.runtime.MutableIntState, animated: Boolean) {
    if (state.layoutInfo.totalItemsCount > 0) {
        if (animated) state.animateScrollToItem(0) else state.scrollToItem(0)
    }
    handled.intValue += 1
}

/** Whether a flag's state is set (the follow mode LocalSendScrollCoroutine reads before a send's scroll). */
internal fun isTrue(state: androidx.compose.runtime.State<Boolean>): Boolean = state.value

// The members the Java frames call on this file's facade.

/**
 * The conversation's messages (MainScreenLambda restarts it): the outgoing items, then the loaded ones, newest at the
 * bottom when [atBottom], [spacing] dp apart; a tap on an item hands it to [onItemClick]. [expanded] drops the side
 * padding; [insets] is read for the keyboard's share of the list's bottom padding.
 */
@Composable
fun ChatMessages(
    state: QbotConversationState,
    viewModel: QbotConversationViewModel,
    onItemClick: (com.alnevio.mobile.features.qbot.QbotItem) -> Unit,
    panel: QbotPanelState,
    modifier: Modifier,
    expanded: Boolean,
    atBottom: Boolean,
    spacing: Float,
    insets: KeyboardInsetsTracker,
) {
    // The rows are the QbotListContent2: the queued sends, then each item as its own group with
    // its neighbours in list order, then the paging row; a tap hands the item to [onItemClick].
    val listState = androidx.compose.foundation.lazy.rememberLazyListState()
    val groups = state.items.map { listOf(it.item) }
    val previous = groups.zipWithNext { before, group -> group[0].itemId to before[0] }.toMap()
    val next = groups.zipWithNext { group, after -> group[0].itemId to after[0] }.toMap()
    val onSelect: (Any?) -> Unit = { (it as? com.alnevio.mobile.features.qbot.QbotItem)?.let(onItemClick) }
    androidx.compose.foundation.lazy.LazyColumn(
        modifier = modifier.padding(horizontal = if (expanded) 0.dp else 16.dp).testTag("qbot.conversation.messages"),
        state = listState,
        reverseLayout = atBottom,
        verticalArrangement = Arrangement.spacedBy(spacing.dp),
        contentPadding = androidx.compose.foundation.layout.PaddingValues(bottom = (8 * (1f - insets.keyboardFraction())).dp),
        content = QbotListContent2(state.pageFailed, state, groups, state.hasOlder, emptyList<Any>(), panel, emptyMap<String, Any>(),
            previous, next, null, emptyMap(), !expanded, viewModel, onSelect, listState, {}),
    )
}

// ---- app.cytalio.DeferredActionTask kind 1 draws it; a guess from its arguments ----
/** [text] with its action [label] beside it in the accent colour; a tap runs [onClick] while [enabled]. */
@androidx.compose.runtime.Composable
fun ActionText(text: String, label: String, enabled: Boolean, modifier: androidx.compose.ui.Modifier = androidx.compose.ui.Modifier, onClick: () -> Unit) {
    val colors = app.ui.getThemeLocals()
    androidx.compose.foundation.layout.Row(modifier.clickable(enabled = enabled, onClick = onClick), horizontalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(4.dp)) {
        androidx.compose.material3.Text(text, color = colors.textPrimary)
        androidx.compose.material3.Text(label, color = if (enabled) colors.accent else colors.textTertiary)
    }
}

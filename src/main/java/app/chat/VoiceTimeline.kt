package app.chat

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.rememberScrollState
import app.ui3.toolStepContent
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.account.AccountApi
import app.design.AppBottomSheet
import app.model.Message2
import app.model.MessageRole
import app.model.ToolUseGroup
import app.ui.AppTheme
import app.voice4.VoiceHistoryScreens
import app.voice4.HistoryItemRenderer
import app.model.ApprovalBlock
import app.model.AskUserBlock
import app.model.EventPayloadSingle
import app.model.Listing
import app.voice4.VoicePendingCaption

// Written for the voice history transcript (app.voice4.VoiceHistoryScreens.renderTranscript), which
// calls these; no other file holds them.

/** One row of a conversation's timeline: its entry (a message, a tool group or a pending caption). */
data class TimelineItem(val key: String, val entry: Any, val highlighted: Boolean)

/** The timeline rows of [entries] in their order; the row at [highlightedIndex] is highlighted. */
fun buildTimelineItems(entries: List<Any>, highlightedIndex: Int?, channel: ChannelKind): List<TimelineItem> =
    entries.mapIndexed { index, entry ->
        val key = when (entry) {
            is Message2 -> entry.messageId
            is VoicePendingCaption -> "caption:" + (entry.stableID ?: index.toString())
            else -> "${channel.name}:$index"
        }
        TimelineItem(key, entry, index == highlightedIndex)
    }

/** The tool group the selection names among [items], else the selection's fallback. */
fun resolveToolUseSheet(selection: ToolUseSheetSelection, items: List<TimelineItem>): ToolUseGroup =
    items.firstOrNull { it.key == selection.displayMessageID }?.entry as? ToolUseGroup ?: selection.fallbackItem

/**
 * The sheet of one tool group's uses: the group's steps (`app.ui3.toolStepContent`), or the one step picked; a step
 * closes back to the group. [expanded] is the sheet opened from the live row, whose group may still change.
 */
@Composable
fun ToolUseSheet(group: ToolUseGroup, expandedIds: Set<String>, expanded: Boolean, onDismiss: () -> Unit) {
    AppBottomSheet(group.toString(), onDismiss) {
        val step = remember(group) { mutableStateOf<ChatItem?>(null) }
        val expandedState = remember { mutableStateOf(expandedIds) }
        val overrides = remember { mutableStateOf(emptyMap<String, Boolean>()) }
        val scroll = rememberScrollState()
        AnimatedContent(
            targetState = step.value,
            label = "toolStep",
            content = toolStepContent(scroll, group, { step.value = null }, expanded, expandedState.value, expandedState, overrides),
        )
    }
}

/** The transcript's rows, newest first: messages by their role, pending captions as plain text. */
fun LazyListScope.voiceTranscriptItems(
    items: List<TimelineItem>,
    isInactive: Boolean,
    detail: SessionController,
    toolSheetSelection: MutableState<ToolUseSheetSelection?>,
    gallery: MutableState<Pair<List<String>, Int>?>,
    repository: AccountApi,
    onCopy: (String, String) -> Unit,
    imagePreview: MutableState<String?>,
) {
    // The transcript's messages as the history rows, one a message (app.voice4.HistoryItemRenderer
    // draws a view model's replies from them; the user's input and approval cards stay renderInputMessage's).
    val rows = items.filter { it.entry is Message2 }
    val listings: List<Listing> = rows.map { EventPayloadSingle(it.entry as Message2) }
    val rowIndex = rows.withIndex().associate { it.value.key to it.index }
    items(items, key = { it.key }) { item ->
        when (val entry = item.entry) {
            is Message2 -> if (detail is ConversationViewModel && entry.role != MessageRole.USER &&
                entry.content.none { it is ApprovalBlock || it is AskUserBlock }
            ) {
                val expandedToolCalls = remember(detail) { mutableStateOf(detail.expandedToolIds()) }
                val inlineActionInFlight = remember(detail) { mutableStateOf(emptySet<String>()) }
                @Suppress("UNCHECKED_CAST")
                val renderer = HistoryItemRenderer(
                    listings, detail, expandedToolCalls, gallery as MutableState<Any?>, repository,
                    { text, messageId -> onCopy(text.orEmpty(), messageId) }, inlineActionInFlight,
                )
                renderer(this, rowIndex.getValue(item.key))
            } else {
                VoiceHistoryScreens.renderInputMessage(entry, detail, repository, onCopy, {})
            }
            is VoicePendingCaption -> Text(
                text = entry.text,
                color = AppTheme.colors.textSecondary,
                modifier = Modifier.fillMaxWidth().padding(horizontal = 4.dp).testTag("voiceHistory.caption"),
            )
            else -> Unit
        }
    }
}

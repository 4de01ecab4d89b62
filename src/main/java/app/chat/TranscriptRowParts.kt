package app.chat

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.Composer
import app.model.VmHistoryItem
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import android.content.Context
import app.cache2.AttachmentStorage
import app.diagnostics.AppLocalization
import app.model.ConversationThread
import app.model.DeliveredArtifactFile
import app.model.DisplayRowItem
import app.model.EventPayloadSingle
import app.model.LabeledItem
import app.model.Listing
import app.model.MergedTools
import app.model.Message2
import app.model.MessageSource
import app.model.RunStatus
import app.model.ToolUseBlock
import app.model.ValueItem
import app.model.VmTimelineItem
import com.alnevio.mobile.R
import java.time.Instant
import kotlinx.coroutines.CoroutineScope

/*
 * What the ConversationMessageContent (one transcript row: a loaded
 * message, a live tool group or one tool entry) calls and no file holds. Its values line up slot for slot with the
 * frames: the message bubble's 26 are ConversationBlockContent's, the message body's 13 are
 * DrawerContent's variant 2 (ui3 piece), the tool row's 50 are RenderSectionLambda's, the action row's 5 are
 * ConversationTimelineKt.renderTimelineRow's (LoginContentDispatcher kind 6); the types below are those frames'.
 */

/** A live process group and one of its entries as the transcript keys them (ChatItemReads, EventItem). */
typealias ToolGroupItem = LiveProcessGroup

typealias ToolEntryItem = EventItem

/** The row a transcript item renders as (names.tsv: RenderRowKey = ConversationRenderRow). */
internal typealias RenderRowKey = ConversationRenderRow

/** The clipboard the rows copy to (names.tsv: app.chat.ClickCallbacks = ClipboardManager). */
typealias ClickCallbacks = ClipboardManager

/** The repository host the rows load through (names.tsv: CopyContext = RepositoryHost). */
internal typealias CopyContext = RepositoryHost

/** RenderSectionLambda's slots for these values: the sandbox boot state, stop hints, change set and turn target. */
typealias ToolRenderer = CloudSandboxBootUiState

typealias ResultFormatter = StoppedTurnHintProjection

typealias PreviewLoader = ChangeSetResult

internal typealias ApprovalHandler = TurnActionTargetDetails

/** The scroll of an expanded tool group's entries. */
typealias GroupScrollState = ScrollState

internal val VmItem.payload: LabeledItem get() = value

internal val ValueItem.message: VmTimelineItem get() = value

internal val EventItem.entry: DisplayRowItem get() = value

internal val LiveProcessGroup.entries: List<DisplayRowItem> get() = children

internal val DisplayRowItem.key: String get() = lazyKey

/** A row's id: its display message's key (a single message's id). */
internal val Listing.id: String get() = key()

/** A single-message row's call: its message. */
internal val EventPayloadSingle.call: Message2 get() = message

/** A message's tool call still runs while one of its tool uses has no result yet. */
internal val Message2.running: Boolean
    get() = toolCalls.toolUseIds.any { id -> toolCalls.results.none { it.toolUseId == id } }

internal val ToolUseBlock.status: RunStatus get() = toolUse.status

internal fun isToolRunning(status: RunStatus): Boolean = status == RunStatus.PENDING || status == RunStatus.RUNNING

/** A group counts as in progress while one of its merged tool runs has a call pending or running. */
internal val LiveProcessGroup.inProgress: Boolean
    get() = children.any { child ->
        (child.displayMessage as? MergedTools)?.group?.flattenItems()?.any { isToolRunning(it.status) } == true
    }

/** Whether a row's actions take input: the source's enabled state (ConversationBlockContent reads it so). */
internal fun MessageSource.current(): Boolean = isEnabled()

/** A row's action: its prepared markdown, whose blocks the action row (MessageActionRow) draws one a row. */
internal val ConversationRenderRow.action: VmPreparedMarkdown? get() = markdown

/** Opens a row's delivered file as a reply's link opens it (ArtifactOpenLambda's call). */
internal fun onRowAction(
    action: DeliveredArtifactFile,
    state: MutableState<Any?>,
    onChange: (Any?) -> Any?,
    coordinator: ArtifactReplyLinkOpenCoordinator,
    onOpen: (Any?) -> Any?,
) = ConversationDetailScreen.openDeliveredArtifact(state, onChange, coordinator, onOpen, action)

/** A loaded message: the ConversationBlockContent over the same values, the body after the item. */
@Composable
internal fun MessageBubble(
    message: VmTimelineItem, onOpen: (VmTimelineItem, VmHistoryItem) -> Unit, expandedState: MutableState<Any?>,
    onToggle: (Any?) -> Any?, coordinator: ArtifactReplyLinkOpenCoordinator, onRetry: (Any?) -> Any?,
    source: MessageSource, scope: CoroutineScope, viewModel: ConversationViewModel, storage: AttachmentStorage,
    conversationId: String, context: Context, artifactId: String, item: KeyedItem, label: String,
    repository: RepositoryHost, selectedState: MutableState<String>, onSelect: (String) -> Unit,
    visibleState: MutableState<Int?>, clipboard: ClipboardManager, title: String, subtitle: String, footer: String,
    body: @Composable () -> Unit, timestamps: Map<String, Instant>, formatTimestamp: (Instant) -> String,
) {
    ConversationBlockContent(
        message, onOpen, expandedState, onToggle, coordinator, onRetry, source, scope, viewModel, storage,
        conversationId, context, artifactId, item, label, repository, selectedState, onSelect, visibleState, clipboard,
        title, subtitle, footer, body as (Composer, Int) -> Unit, timestamps, formatTimestamp,
    ).invoke(currentComposer, 0)
}

/**
 * A message's body under the bubble, as DrawerContent's variant 2 draws it over the same values: the turn's like and
 * dislike (the LikeAction), marked while given. Its entries' load and copy stay in that piece.
 */
@Suppress("UNUSED_PARAMETER")
@Composable
internal fun MessageBody(
    entriesByKey: Map<String, Any>, message: VmTimelineItem, viewModel: ConversationViewModel, item: KeyedItem,
    anchor: KeyedItem, clipboard: ClipboardManager, conversationId: String, repository: RepositoryHost,
    text: String, thread: ConversationThread, localization: AppLocalization, label: String, extra: String,
) {
    val turnId = viewModel.resolveTurnId(message.turnKey)
    Row(Modifier.testTag("conversation.feedback.${message.timelineKey}")) {
        TextButton(onClick = { LikeAction(viewModel, message, 0).invoke() }) {
            Text(stringResource(R.string.content_description_conversation_turn_like) + if (viewModel.isLiked(turnId)) " ✓" else "")
        }
        TextButton(onClick = { LikeAction(viewModel, message, 1).invoke() }) {
            Text(stringResource(R.string.content_description_conversation_turn_dislike) + if (viewModel.isDisliked(turnId)) " ✓" else "")
        }
    }
}

/**
 * One tool entry: its display message drawn as the rows' renderMessage draws it (DetailMessageRow), with the time of
 * its key formatted under it. The other values are RenderSectionLambda's, which the row hands on to no drawing yet.
 */
@Composable
internal fun ToolCallRow(
    listing: Listing, item: KeyedItem, instantsByKey: Map<String, Instant>, formatInstant: (Instant) -> String,
    vararg shared: Any?,
) {
    DetailMessageRow(listing, null, instantsByKey[item.key]?.let(formatInstant))
}

/**
 * A live tool group: its header (a spinner while [executing]) toggles the saved choice under [stateKey]; open, its
 * entries follow in a bounded scroll. The other values are the tool row's, handed on to no drawing yet.
 */
@Composable
internal fun ToolCallGroup(
    group: LiveProcessGroup, executing: Boolean, expanded: Boolean, expandedGroups: MutableMap<String, Boolean>,
    stateKey: String, listState: GroupScrollState, headerText: String, vararg shared: Any?,
) {
    Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp)) {
        Row(Modifier.fillMaxWidth().clickable { expandedGroups[stateKey] = !expanded }.testTag("conversation.toolGroup.${group.key}")) {
            if (executing) CircularProgressIndicator(Modifier.size(16.dp))
            Text(headerText.ifBlank { "${group.children.size}" }, style = MaterialTheme.typography.labelMedium)
        }
        if (expanded) {
            Column(Modifier.heightIn(max = 320.dp).verticalScroll(listState)) {
                group.children.forEach { DetailMessageRow(it.displayMessage, null, null) }
            }
        }
    }
}

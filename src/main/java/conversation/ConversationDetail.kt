/*
 * Builds parts of a conversation detail screen: a labeled divider, a rebuild of a selected
 * tool-use group from the current feed, two boolean visibility checks, a disposal hook, and a
 * switch that chooses what the body shows. collectRequestMap picks the group first, then scans
 * every display item for tool uses and hands the resulting id map to replaceToolUseIds.
 * stateContent unpacks the event, input and action bundles and repacks them into the argument
 * shapes ConversationMessageList takes.
 */
package conversation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.diagnostics.localizedString
import app.diagnostics.ResultHolder as ConversationDetailUiState
import app.diagnostics.LoadingState
import app.diagnostics.ReportFailed
import app.chat.showPlaceholderBanner
import config.DetailConfig
import designsystem.AppPadding
import model.ConversationSnapshot
import app.ui.drawGlyph as AppIcon
import app.ui.IconGlyph as AppIconName
import app.ui.AppTheme
import app.chat.SessionController
import app.chat.ToolUseSheetSelection
import app.model.ApprovalQueue
import app.model.EventPayloadSingle
import app.model.Listing
import app.model.MergedTools
import app.model.ToolUse
import app.model.ToolUseBlock
import app.model.ToolUseGroup
import app.theme.Spacing
import toolgroup.flattenToolUse
import toolgroup.replaceToolUseIds
import util.ColumnList

val ContentSpacing = Spacing.regular

/** Full-width label between two divider lines, with an icon in front of the text. */
@Composable
fun ContractDivider() {
    val label = localizedString(2131886840)
    // clearAndSetSemantics drops the semantics of the icon and text inside, so accessibility
    // services announce the label once, as a single node.
    Row(
        modifier = Modifier.fillMaxWidth().clearAndSetSemantics { contentDescription = label },
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Both dividers take weight 1f, so they split the leftover width equally and keep the icon
        // and text centered.
        HorizontalDivider(Modifier.weight(1f), 1.dp, AppTheme.colors.divider)
        Row(
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            AppIcon(AppIconName.ContractUpDownLine, 16.sp, AppTheme.colors.textSecondary)
            Text(
                label,
                color = AppTheme.colors.textSecondary,
                fontSize = 12.sp,
                lineHeight = 18.sp,
                maxLines = 1,
            )
        }
        HorizontalDivider(Modifier.weight(1f), 1.dp, AppTheme.colors.divider)
    }
}

/** Returns the selected tool group with its tool uses replaced by the latest ones found in [displayItems]. */
fun collectRequestMap(selection: ToolUseSheetSelection, displayItems: List<Listing>): ToolUseGroup {
    // The group comes from the first MergedTools item whose representative message id equals
    // selection.displayMessageID; when no such item exists, selection.fallbackItem is used
    // instead.
    val fullGroup = displayItems.asSequence().filterIsInstance<MergedTools>()
        .firstOrNull { merged -> merged.representativeMessage.messageId == selection.displayMessageID }
        ?.group
        ?: selection.fallbackItem

    // Later writes with the same id overwrite the value but keep the key's first position, so the
    // last occurrence of a tool use in displayItems wins.
    val flattenedTools = linkedMapOf<String, ToolUse>()
    displayItems.forEach { feedItem ->
        when (feedItem) {
            is MergedTools -> feedItem.group.flattenToolUse().forEach { item ->
                flattenedTools[item.id] = item
            }

            else -> {
                // Only single events and approval queues reach this branch with messages; any
                // other item yields an empty list and adds nothing.
                val messages = when (feedItem) {
                    is EventPayloadSingle -> listOf(feedItem.message)
                    is MergedTools -> feedItem.originalMessages
                    is ApprovalQueue -> feedItem.originalMessages
                    else -> emptyList()
                }
                messages.forEach { chatMessage ->
                    chatMessage.content.forEach { block ->
                        if (block is ToolUseBlock) {
                            // Only ToolUseBlock content contributes; other block types are
                            // skipped.
                            flattenedTools[block.toolUse.id] = block.toolUse
                        }
                    }
                }
            }
        }
    }

    return fullGroup.replaceToolUseIds(flattenedTools)
}

/**
 * Returns true only when tracking is not ready and at least one current id is missing from
 * restoredRequestIDs. Example: current [a, b], restored {a}, tracking false gives true; the same
 * ids with tracking true give false; an empty current list gives false.
 */
fun hasUnrestoredRequests(
    isTrackingReady: Boolean,
    currentRequestIDs: ColumnList<String>,
    restoredRequestIDs: Set<String>,
): Boolean {
    if (currentRequestIDs.isEmpty() || isTrackingReady || currentRequestIDs.isEmpty()) {
        return false
    }

    return currentRequestIDs.any { requestId -> requestId !in restoredRequestIDs }
}

/** Ties [onDisposed] to the lifetime of [detailViewModel] in the composition. */
@Composable
fun detailHost(
    detailViewModel: SessionController,
    onDisposed: () -> Unit = {},
) {
    // Keyed on detailViewModel, so passing a different controller disposes the old effect, calling
    // onDisposed, and starts a new one; leaving the composition also calls it. The lambda uses the
    // onDisposed given when the effect started for that key.
    DisposableEffect(detailViewModel) {
        onDispose { onDisposed() }
    }
}

/**
 * && binds tighter than ||, so loading alone is enough. Example: hasVisibleMessages true,
 * showError true, showLoading false gives false; with hasVisibleMessages false it gives true.
 */
fun resolveVisibility(
    hasVisibleMessages: Boolean,
    showError: Boolean,
    showLoadMore: Boolean,
    showLoading: Boolean,
): Boolean = showLoading || !hasVisibleMessages && (showError || showLoadMore)

/** Shows the message list when messages exist, otherwise the error, nothing, or the placeholder. */
@Composable
fun stateContent(
    state: ConversationDetailUiState,
    initialMessages: ConversationSnapshot?,
    chatEvents: ConversationDetailContainerEvents,
    bottomBarHeight: Int,
    input: ComposerInput,
    messageActions: MessageActions,
    initialLoader: Boolean,
    initialError: Boolean,
    initialEmpty: Boolean,
    config: DetailConfig,
) {
    // Destructuring follows the component order of each bundle, so reordering their properties
    // changes which callback lands in which name.
    val (onRetry, onLoadOlder, onRefresh, onMessageEvent, onLinkClick, onImageClick, onFileClick) = chatEvents
    val (text, onTextChange, attachments, onAttachmentsChange, suggestions, onSuggestionClick, placeholder) = input
    val (onCopy, onEdit, onRetryMessage, onShare, onFeedback) = messageActions
    // A non-null snapshot takes priority and state is not consulted; without one, a LoadingState
    // draws nothing and any state other than ReportFailed or loading shows the placeholder.
    if (initialMessages != null) {
        ConversationMessageList(
            initialMessages,
            MessageListEvents(onRefresh, onLoadOlder, onMessageEvent, onLinkClick, onImageClick, onFileClick, null),
            bottomBarHeight,
            null,
            ComposerInput(text, onTextChange, attachments, onAttachmentsChange, suggestions, onSuggestionClick, placeholder),
            null,
            MessageCallbacks(null, null, null, null, onCopy, onEdit, onRetryMessage, onShare, onFeedback),
            initialLoader,
            initialError,
            initialEmpty,
            config,
        )
    } else when (state) {
        is ReportFailed -> Box(
            modifier = Modifier.fillMaxSize()
                .background(MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.3f), RectangleShape)
                .padding(AppPadding.screen),
            contentAlignment = Alignment.Center,
        ) {
            Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                val error = state.error
                Text(error.title, fontWeight = FontWeight.Bold)
                Text(error.message, color = MaterialTheme.colorScheme.onSurfaceVariant)
                // The button calls the same onRetry taken from chatEvents, not the per-message
                // retry from messageActions.
                Button(onClick = onRetry) {
                    Text("Retry")
                }
            }
        }

        is LoadingState -> Unit

        else -> showPlaceholderBanner(
            Modifier.fillMaxSize()
                .background(MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.3f), RectangleShape),
            null,
            false,
        )
    }
}


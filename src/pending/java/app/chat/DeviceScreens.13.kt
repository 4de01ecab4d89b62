package app.chat

import app.ui.IconGlyph
import app.ui.drawGlyph
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// This file shows part of the DeviceScreens object: the offline sheet and notice, and the
// helpers that reduce a thread's messages when a new message arrives.
// Members declared in other parts and used here:
// fun toAgentKind(presentation: ViewMode): AgentTab?
// fun isDisplayPendingSnapshot(semanticType: String): Boolean
// fun filterMessages(messages: List<Message2>, answeredRequestIDsSnapshot: Set<String>, questionSubmissionStatesSnapshot: Map<String, Any>): List<Message2>
// fun reduceMessages2(messages: List<Message2>, message: Message2, semanticType: String, threadKey: String?, answeredRequestIDsSnapshot: Set<String>, questionSubmissionStatesSnapshot: Map<String, Any>, appliedDeltaUUIDsSnapshot: Set<String>): ReduceResult
object DeviceScreens {

    // Returns the trimmed title unless it is empty or a CLI-generated one.
    fun ConversationSummary.localConversationTitlePasses(): String? {
        val trimmed = title.trim()
        // Titles starting with "qodercli" are treated as having no local title.
        if (trimmed.isNotEmpty() && !trimmed.startsWith("qodercli")) {
            return trimmed
        }
        return null
    }

    @Composable
    fun showOfflineSheet(
        presentation: ViewMode,
        onDismiss: () -> Unit,
    ) {
        // With no agent kind for the presentation the sheet is not shown and nothing is logged.
        val bubbleAgent = toAgentKind(presentation) ?: return
        // Keyed on presentation so the shown event is logged once per presentation, not on every
        // recomposition.
        LaunchedEffect(presentation) { OfflineGuideLogger.logSheetShown(bubbleAgent) }
        showTitledSheet(
            title = getLocalizedString(R.string.task_detail_offline_sheet_title),
            onDismiss = onDismiss,
            style =
                BottomSheetStyle(
                    closeButtonModifier = Modifier.testTag("taskDetail.offlineConnectionSheet.closeButton"),
                ),
            content = { OfflineGuideContent(agent = bubbleAgent) },
        )
    }

    fun reduceMessages(
        currentThreadMessages: List<Message2>,
        message: Message2,
        semanticType: String,
        threadKey: String?,
        answeredRequestIDsSnapshot: Set<String>,
        questionSubmissionStatesSnapshot: Map<String, Any>,
        appliedDeltaUUIDsSnapshot: Set<String>,
    ): ReduceResult {
        val sequenceNumber = message.sequenceNumber
        val incomingMessageId: String = message.messageId
        val orderedCurrentThreadMessages = reorderMessages(currentThreadMessages)
        val breakIndices = findBreakIndices(orderedCurrentThreadMessages)
        // Index of the last request prompt or break in the ordered thread.
        val lastBoundaryIndex = orderedCurrentThreadMessages.indices.lastOrNull { index ->
            isRequestPrompt(orderedCurrentThreadMessages[index]) || index in breakIndices
        } ?: -1
        val hasErrorAtBoundary = orderedCurrentThreadMessages.indices.any { index ->
            isSessionErrorMessage(orderedCurrentThreadMessages[index]) &&
                findNearestPrecedingIndex(orderedCurrentThreadMessages, index, breakIndices) == lastBoundaryIndex
        }
        // A session error whose nearest preceding boundary is the last boundary means the current
        // turn already failed, so new displayable content without a recovery marker is dropped
        // instead of appended.
        if (hasErrorAtBoundary && message.contentBlockRecovery == null && isDisplayableContent(message)) {
            // Returns the reordered list only when reordering produced a new list; a null result
            // keeps the current messages as they are.
            val fallbackMessages = if (orderedCurrentThreadMessages === currentThreadMessages) {
                null
            } else {
                orderedCurrentThreadMessages
            }
            return ReduceResult(
                messages = fallbackMessages,
                logMessage = "reducer content_block_suppressed in=$incomingMessageId seq=$sequenceNumber sem=$semanticType error_code=406",
                logLevel = LogLevel.INFO,
            )
        }
        // Display-pending messages never take over a thinking message, so they go through the
        // reducer unchanged.
        val takeover = if (isDisplayPendingSnapshot(semanticType)) {
            null
        } else {
            findThinkingTakeover(message, orderedCurrentThreadMessages)
        }
        var workingMessages: List<Message2> = if (takeover != null) {
            takeover.messages
        } else {
            orderedCurrentThreadMessages
        }
        val ownerMessage = takeover?.owner ?: message
        val ownerMessageId = ownerMessage.messageId
        // When a takeover picks an existing owner, that owner is reinserted so the reducer merges
        // into it rather than adding the incoming message under a new id.
        if (ownerMessageId != incomingMessageId) {
            // Put the owner back at its position in the current thread.
            val mutableList = workingMessages.toMutableList()
            workingMessages = mutableList
            val indexOfFirst = currentThreadMessages.indexOfFirst { it.messageId == ownerMessageId }
            // The index is looked up in the unreordered current thread and clamped, so a missing
            // owner (index -1) goes to the front and a stale index past the end goes to the back.
            mutableList.add(indexOfFirst.coerceIn(0, mutableList.size), ownerMessage)
        }
        var result = reduceMessages2(
            workingMessages,
            ownerMessage,
            semanticType,
            threadKey,
            answeredRequestIDsSnapshot,
            questionSubmissionStatesSnapshot,
            appliedDeltaUUIDsSnapshot,
        )
        // Only a pending ask-user request in the owner's last block is checked for an anchor;
        // answered requests and earlier blocks are ignored.
        val askUserRequest = (ownerMessage.blocks.lastOrNull() as? AskUserBlock)?.request?.takeIf { it.isPending() }
        if (askUserRequest != null) {
            val requestId = askUserRequest.requestId
            val anchoredMessages = result.messages
            if (anchoredMessages != null) {
                val ownerIndex = anchoredMessages.indexOfFirst { it.messageId == ownerMessageId }
                // With no owner in the result, ownerIndex is -1 and getOrNull(-2) yields null, so
                // no anchor is logged.
                val previousMessage = anchoredMessages.getOrNull(ownerIndex - 1)
                if (previousMessage != null) {
                    val toolUseIds = previousMessage.blocks.filterIsInstance<ToolUseBlock>().map { it.toolUse.id }
                    // Anchor to the request id if the previous message used it, else to the tool use id.
                    val anchorToolId = (if (requestId in toolUseIds) requestId else null)
                        ?: askUserRequest.toolUseId.takeIf { it in toolUseIds }
                    if (anchorToolId != null) {
                        val anchorLog = "reducer ask_user_anchor request=$requestId tool=$anchorToolId owner=${previousMessage.messageId} seq=${ownerMessage.sequenceNumber}"
                        result = result.copy(
                            logMessage = listOfNotNull(result.logMessage, anchorLog).joinToString("; "),
                            logLevel = LogLevel.INFO,
                        )
                    }
                }
            }
        }
        val resultMessages = result.messages
        // Error replacement also applies when reordering changed the list and the thread already
        // holds a session error, not only when the incoming message is itself an error.
        val replacesContentBlock = isSessionErrorMessage(message) ||
            (orderedCurrentThreadMessages !== currentThreadMessages && currentThreadMessages.any { isSessionErrorMessage(it) })
        if (!replacesContentBlock) {
            // A reordered list must be returned even if the reducer made no change, otherwise the
            // new order would be lost.
            if (orderedCurrentThreadMessages !== currentThreadMessages && takeover == null) {
                return result.copy(messages = resultMessages ?: orderedCurrentThreadMessages)
            }
            if (takeover != null) {
                val removedCount = takeover.removedCount
                if (removedCount > 0) {
                    // A takeover removed messages, so a null reducer result cannot mean
                    // "unchanged"; the working list is filtered and returned in its place.
                    val messages = resultMessages
                        ?: filterMessages(workingMessages, answeredRequestIDsSnapshot, questionSubmissionStatesSnapshot)
                    // stableKey is true when the message kept the existing owner's id instead of
                    // its own.
                    val stableKey = ownerMessageId != incomingMessageId
                    return result.copy(
                        messages = messages,
                        logMessage = "thinking takeover owner=${message.owner} seq=$sequenceNumber removed=$removedCount stableKey=$stableKey",
                        logLevel = LogLevel.INFO,
                    )
                }
            }
            return result
        }
        // Without a reducer result the reordered thread is the final list; its ids decide the
        // removed count below.
        val finalMessages = resultMessages ?: orderedCurrentThreadMessages
        val keptMessageIds = finalMessages.mapTo(HashSet()) { it.messageId }
        // Counts messages of the current thread whose id is absent from the final list, for
        // example 5 current messages with 3 ids kept gives removed_count=2.
        val removedCount = currentThreadMessages.count { it.messageId !in keptMessageIds }
        return result.copy(
            messages = finalMessages,
            logMessage = "reducer content_block_replace in=$incomingMessageId seq=$sequenceNumber error_code=406 removed_count=$removedCount",
            logLevel = LogLevel.INFO,
        )
    }

    @Composable
    fun showOfflineNotice(
        presentation: ViewMode,
        onReconnectClick: () -> Unit,
        modifier: Modifier = Modifier,
    ) {
        val unmanagedViewModeReconciler = presentation != ViewMode.Hidden
        // Hidden presentation shows no notice at all.
        if (!unmanagedViewModeReconciler) return
        Column(
            modifier =
                modifier.fillMaxWidth()
                    .testTag("taskDetail.offlineContentNotice")
                    .padding(top = 4.dp, bottom = 8.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                drawGlyph(
                    glyph = IconGlyph.ErrorWarningLine,
                    size = 16.sp,
                    color = AppTheme.colors.warning,
                )
                Text(
                    text = getLocalizedString(R.string.task_detail_offline_notice_text),
                    color = AppTheme.colors.warning,
                    fontSize = 15.sp,
                    lineHeight = 22.sp,
                )
            }
            Box(
                modifier =
                    Modifier.testTag("taskDetail.offlineReconnectButton")
                        .clickable(role = Role.Button, onClick = onReconnectClick)
                        .height(44.dp),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = getLocalizedString(R.string.task_detail_offline_reconnect),
                    color = AppTheme.colors.brand,
                    fontSize = 15.sp,
                    textDecoration = TextDecoration.Underline,
                    lineHeight = 22.sp,
                )
            }
        }
    }
}

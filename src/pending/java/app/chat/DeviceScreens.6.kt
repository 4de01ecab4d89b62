package app.chat

import app.ui.isDarkTheme
import app.ui.getThemeLocals
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.bridge.StringFormatter
import app.content.Extensions
import app.diagnostics.AppLogger
import app.diagnostics.LocalizedStrings
import app.model.AvailableModel
import app.model.ConversationThread
import app.model.ConversationTimeline
import app.model.MarkdownBlock
import app.model.Message2
import app.model.MessageRole
import app.model.ToolUseBlock
import app.navigation.NavigationLocals
import app.cytalio.ColumnLists
import app.ui.SettingsTheme
import app.ui.ThemeLocals
import app.ui.ThemeSetup

// Chat screen helpers: the markdown image preview, the conversation body logger,
// a placeholder box, the labeled value rows, the source details card and the merge
// helpers for assistant replies and revised messages.

@Composable
fun MarkdownImagePreview(
    imageSource: String,
    onDismiss: () -> Unit,
) {
    val navController = NavigationLocals.LocalNavigationController.current
    val navScope = NavigationLocals.LocalNavScope.current
    // The effect calls the newest onDismiss through this holder, so a new lambda from the caller
    // does not restart the effect and reopen the preview.
    val localActionCallback = rememberUpdatedState(onDismiss)
    // The route is remembered, so recomposition keeps one stable route, and System.nanoTime()
    // keeps two previews open at once from sharing one.
    val route = remember { "__markdown_image_preview_${System.nanoTime()}" }
    // A change to any key closes the preview under the old route and opens it again, so a new
    // imageSource replaces the shown image.
    DisposableEffect(navController, navScope, route, imageSource) {
        navController.openImagePreview(navScope, route, imageSource) { localActionCallback.value() }
        // Leaving the composition closes the preview, so it never outlives this composable.
        onDispose { navController.closeImagePreview(route) }
    }
}

fun logConversationBodyLoaded(
    reference: ConversationBodyReference,
    result: String,
    reads: Int,
) {
    // Builds one line such as "conversation_body_full_text_loaded sid=abc seq=7 section=2
    // result=ok reads=3".
    val message = StringBuilder(
        "conversation_body_full_text_loaded sid=",
    ).append(reference.sessionId).append(" seq=")
        .append(reference.sequenceNumber).append(" section=")
        .append(reference.section).append(" result=")
        .append(result).append(" reads=")
        .append(reads)
        .toString()
    if (
        !message.startsWith(
            "technical_event ",
            false
        ) &&
        !message.startsWith("technical_telemetry ", false)
    ) {
        message.startsWith("telemetry stage=debug_upload_blocked ", false)
    }
    AppLogger.log("Chatter.App", message, null)
}

@Composable
fun PreviewBox() {
    Box(
        modifier = Modifier
            .size(
                200.dp,
                120.dp
            )
            .clip(RoundedCornerShape(12))
            .background(
                if (isDarkTheme()) {
                    Color.White.copy(
                        alpha = 0.08f
                    )
                } else {
                    Color(
                        4293980400L
                    )
                }
            )
    )
}

fun mergeAssistantReply(
    message: Message2,
    list: kotlin.collections.ArrayList<Message2>,
): CorrelationContinuationResult? {
    val incomingThinking = message.thinkingText
    val canonicalId = message.canonicalMessageId
    val incomingContent = message.content
    if (message.role != MessageRole.ASSISTANT) {
        return null
    }
    if (isDisplayPendingSnapshot(message.semanticType)) {
        return null
    }
    if (incomingContent.isEmpty()) {
        return null
    }
    // A message whose id is already in the list is never merged again.
    if (list.any { it.messageId == message.messageId }) {
        return null
    }
    // A reply with two or more tool-use blocks is left as its own message.
    if (incomingContent.count { it is ToolUseBlock } > 1) {
        return null
    }
    // The preferred target is the previous assistant message, taken only when it has the same
    // canonical id.
    val preferredIndex = if (canonicalId == null) {
        null
    } else {
        findPreviousAssistantIndex(message, list)
            ?.takeIf { list[it].canonicalMessageId == canonicalId }
    }
    // Fallbacks run in this order. First, a reply made only of non-blank markdown joins a previous
    // assistant message that has a tool-use step.
    val targetIndex = preferredIndex ?: run {
        if (incomingContent.all { (it as? MarkdownBlock)?.text?.isBlank() == false }) {
            findPreviousAssistantIndex(message, list)
                ?.takeIf { hasToolUseStep(list[it]) }
        } else {
            null
        }
    } ?: run {
        // Next, a tool-use reply joins a previous tool-use message when either of the two has a
        // markdown step. Otherwise nothing is merged.
        if (hasToolUseStep(message)) {
            val incomingHasMarkdownStep = hasMarkdownStep(message)
            findPreviousAssistantIndex(message, list)
                ?.takeIf { existing ->
                    hasToolUseStep(list[existing]) &&
                        (hasMarkdownStep(list[existing]) || incomingHasMarkdownStep)
                }
        } else {
            null
        }
    } ?: return null
    val target = list[targetIndex]
    val sameCanonicalMessage = target.canonicalMessageId != null && target.canonicalMessageId == canonicalId
    // Merging stops when the incoming message has its own non-blank thinking text and a different
    // canonical id, so that thinking is not attached to another reply.
    if (!(!incomingThinking.isNullOrBlank() && !sameCanonicalMessage)) {
        // For the same canonical message, a markdown block replaces the trailing markdown block,
        // so the newer text wins. Every other block goes through upsertMessage.
        val merged = incomingContent.fold(target.content) { content, incomingBlock ->
            if (
                sameCanonicalMessage &&
                incomingBlock is MarkdownBlock &&
                content.lastOrNull() is MarkdownBlock
            ) {
                content.toMutableList().also {
                    it[it.lastIndex] = incomingBlock
                }
            } else {
                upsertMessage(incomingBlock, content, false)
            }
        }
        val project = ConversationTimeline.mergeSources(
            target.copy(
                content = merged,
                sentAt = message.sentAt,
                semanticType = message.semanticType,
                sourceUuid = message.sourceUuid ?: target.sourceUuid,
                stopReason = message.stopReason ?: target.stopReason,
                sequenceNumber = message.sequenceNumber ?: target.sequenceNumber,
                canonicalMessageId = canonicalId ?: target.canonicalMessageId,
                rawBody = null,
                thinkingText = target.thinkingText ?: incomingThinking,
                revision = listOfNotNull(target.revision, message.revision).maxOrNull()
            ),
            target,
            message
        )
        // The result is a new list, and the caller's list is left unchanged.
        val updated = list.toMutableList()
        updated[targetIndex] = project
        return CorrelationContinuationResult(targetIndex, target.messageId, updated)
    }
    return null
}

@Composable
fun LabeledValueRow(
    labelRes: Int,
    value: String,
) {
    // Each row is at least 58 dp tall and ends with a divider. The value takes the remaining
    // width, aligned to the end and cut to two lines.
    Column(modifier = Modifier.fillMaxWidth(1.0f)) {
        Row(
            modifier = Modifier
                .fillMaxWidth(1.0f)
                .heightIn(min = 58.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
        Text(
            text = LocalizedStrings.getLocalizedString(
                labelRes,
                arrayOf()
            ),
            color = getThemeLocals().textSecondary,
            fontSize = 16.sp
        )
            Text(
                text = value,
                modifier = Modifier.weight(1.0f),
                color = SettingsTheme.primaryText(),
                fontSize = 16.sp,
                textAlign = TextAlign.End,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )
        }
        Divider()
    }
}

fun mergeRevisedMessage(
    list: kotlin.collections.ArrayList<Message2>,
    message: Message2,
    correlationId: String?,
): CanonicalSegmentMergeResult? {
    val author = message.author
    val sourceUuid = message.sourceUuid
    val messageId = message.messageId
    val role = message.role
    // Without a canonical id there is nothing to match against, so no merge happens.
    val canonicalId = message.canonicalMessageId ?: return null
    if (role != MessageRole.ASSISTANT) {
        return null
    }
    if (isDisplayPendingSnapshot(message.semanticType)) {
        return null
    }
    if (!hasSingleBlockItem(message)) {
        return null
    }
    if (list.any { it.messageId == messageId }) {
        return null
    }
    // A sourceUuid already in the list means this source was applied before.
    if (sourceUuid != null && list.any { it.sourceUuid == sourceUuid }) {
        return null
    }
    // indexOfLast picks the most recent message with the same canonical id, role and author that
    // also holds a single block.
    val existingIndex = list.indexOfLast {
        it.canonicalMessageId == canonicalId &&
            it.role == MessageRole.ASSISTANT &&
            it.author == author &&
            !isDisplayPendingSnapshot(it.semanticType) &&
            hasSingleBlockItem(it)
    }
    if (existingIndex < 0) {
        return null
    }
    val existing = list[existingIndex]
    // The raw body is preferred over the rendered text. The merged body builds on it.
    val existingBody = existing.rawBody ?: existing.getText()
    val incomingBody = message.rawBody ?: message.getText()
    val incomingOrder = message.timelineOrder
    val existingOrder = existing.timelineOrder
    // When either timeline order is null, the incoming body counts as later and is appended.
    val incomingIsEarlier = incomingOrder != null && existingOrder != null && incomingOrder < existingOrder
    val contentKey = Extensions.contentKey(message)
    val sameContentKey = contentKey != null && contentKey == Extensions.contentKey(existing)
    // With the same content key the existing body is kept; otherwise the bodies are joined in timeline order.
    val mergedBody = if (sameContentKey) {
        existingBody
    } else if (incomingIsEarlier) {
        StringFormatter.joinText(incomingBody, existingBody)
    } else {
        StringFormatter.joinText(existingBody, incomingBody)
    }
    // The shown content is one trimmed markdown block. rawBody keeps the untrimmed join for the
    // next merge.
    val replacedContent = ColumnLists.singleItemList(
        MarkdownBlock(
            mergedBody.trim()
        )
    )
    val mergedThinking = existing.thinkingText ?: message.thinkingText
    val mergedMessage = ConversationTimeline.mergeSources(
        existing.copy(
            content = replacedContent,
            sentAt = message.sentAt,
            stopReason = message.stopReason ?: existing.stopReason,
            sequenceNumber = message.sequenceNumber ?: existing.sequenceNumber,
            rawBody = mergedBody,
            thinkingText = mergedThinking,
            revision = listOfNotNull(existing.revision, message.revision).maxOrNull()
        ),
        existing,
        message
    )
    // Only pending snapshots with the same role and author can be dropped.
    val pendingIndices = list
        .indices
        .filter { index ->
            val pending = list[index]
            isDisplayPendingSnapshot(pending.semanticType) &&
                pending.role == role &&
                pending.author == author
        }
    // All pending snapshots are dropped as soon as one of them matches the incoming message.
    val pendingIds = if (
        pendingIndices.any { index ->
            val pending = list[index]
            val samePendingId = pending.messageId == messageId
            val sameCorrelationId = correlationId != null && pending.messageId == correlationId
            val incomingText = message.getText()
            // A pending snapshot matches by id, by correlation id, or when its non-empty text is a
            // prefix of the incoming text. It also matches when the incoming text equals its
            // trimmed text.
            samePendingId ||
                sameCorrelationId ||
                (
                    pending.getText().length > 0 &&
                        incomingText.length > 0 &&
                        (
                            incomingText.startsWith(
                                pending.getText(),
                                false
                            ) ||
                                incomingText == pending.getText().trim()
                            )
                    )
        }
    ) {
        pendingIndices.toSet()
    } else {
        emptySet()
    }
    // List order is kept. The merged message stays at the existing index, and the dropped
    // snapshots are left out.
    return CanonicalSegmentMergeResult(
        messages = list.indices.mapNotNull { index ->
            when {
                index == existingIndex -> mergedMessage
                index in pendingIds -> null
                else -> list[index]
            }
        },
        ownerCanonicalMessageId = existing.messageId,
        removedPendingSnapshotCount = pendingIds.size,
        accumulatedAlreadyRepresentsDelta = sameContentKey
    )
}

@Composable
fun SourceDetailsCard(
    thread: ConversationThread,
    model: AvailableModel?,
) {
    val unknownText = LocalizedStrings.getLocalizedString(2131887812, arrayOf())
    val threadModel = thread.model
    // An explicit model wins. Otherwise the trimmed thread model id is matched, ignoring case,
    // first against the current model info and then against the available models.
    val resolvedModel = model ?: run {
        if (threadModel == null) {
            null
        } else {
            threadModel.let {
                it.trim()
            }
                .takeIf { it.isNotEmpty() }
                ?.let { normalizedModelId ->
                    thread.currentModelInfo
                        ?.takeIf {
                            it.modelId.equals(
                                normalizedModelId,
                                ignoreCase = true
                            )
                        }
                        ?: thread.availableModels
                            ?.firstOrNull {
                                it.modelId.equals(
                                    normalizedModelId,
                                    ignoreCase = true
                                )
                            }
                }
        }
    }
    // Without a resolved model, the trimmed raw model id is shown. When it is blank or missing,
    // the unknown text is shown.
    val modelText = resolvedModel?.let { ComposeRenderers.modelDisplayName(it) }
        ?: threadModel?.let { value ->
            value.trim()
        }?.takeIf { it.isNotEmpty() }
        ?: unknownText
    val cloudTitle = LocalizedStrings.getLocalizedString(2131886554, arrayOf())
    val localTitle = LocalizedStrings.getLocalizedString(2131886576, arrayOf())
    // A blank or missing title falls back to the local title text.
    val titleValue = resolveTitle(
        thread,
        cloudTitle
    )
        .let {
            it.trim()
        }
        .takeIf { it.isNotEmpty() }
        ?: localTitle
    Column(
        modifier = Modifier.fillMaxWidth(1.0f)
    ) {
        ResourceText(
            R2.string.conversation_source_details_title
        )
        Spacer(
            modifier = Modifier.height(
                14.dp
            )
        )
        LabeledValueRow(
            labelRes = R2.string.conversation_source_model_label,
            value = modelText
        )
        LabeledValueRow(
            labelRes = R2.string.conversation_source_name_label,
            value = titleValue
        )
        // The separator appears only for cloud threads.
        if (thread.isCloud()) {
            ComposeRenderers.SectionSeparator(
                Modifier.padding(
                    vertical = 10.dp
                )
            )
        }
        LabeledValueRow(
            labelRes = R2.string.conversation_source_created_at_label,
            value = formatDateTime(
                thread.createdAt,
                unknownText
            )
        )
        LabeledValueRow(
            labelRes = R2.string.conversation_source_last_active_at_label,
            value = formatDateTime(
                thread.updatedAt ?: thread.lastActivityAt,
                unknownText
            )
        )
    }
}

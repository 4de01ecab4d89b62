package app.chat

import app.ui.getThemeLocals
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import app.model.AnsweredState
import app.model.ApprovalBlock
import app.model.AskUserBlock
import app.model.ContentBlock
import app.model.ConversationTimeline
import app.model.ConversationTimelineOrdering
import app.model.MarkdownBlock
import app.model.Message2
import app.model.MessageProcessor
import app.model.MessageRole
import app.model.QuestionSubmissionState
import app.model.ToolUseBlock

object DeviceScreens {

    /**
     * Fields from incoming win where it is non-null, except thinkingText, where existing wins, and
     * sourceUuid, which always takes incoming even when null. sequenceNumber keeps the earliest of
     * the two and endTurnSequenceNumber the latest, so with 4 and 7 the result spans 4 to 7.
     */
    fun mergeMessages(existing: Message2, incoming: Message2): Message2 {
        val mergedContent = run {
            val existingContent = existing.content
            val incomingContent = incoming.content

            // Every existing block is a tool use or markdown block that incoming already holds
            val coveredByIncoming = existingContent.all { block ->
                when (block) {
                    is ToolUseBlock -> {
                        incomingContent.any { it is ToolUseBlock && it.toolUse.id == block.toolUse.id }
                    }
                    is MarkdownBlock -> {
                        // Compare markdown blocks by trimmed text
                        incomingContent.any { it is MarkdownBlock && it.text.trim() == block.text.trim() }
                    }
                    else -> false
                }
            }

            // When existing content is empty, all() is true, so an empty existing message always
            // takes the incoming content.
            if (coveredByIncoming) {
                // Use incoming content
                var result: List<ContentBlock> = incomingContent
                // Still preserve interactive blocks from existing
                for (block in existingContent) {
                    // Existing interactive blocks are upserted back into the incoming list, so
                    // their current state survives even though incoming otherwise replaces the
                    // content.
                    if (block is ToolUseBlock || block is AskUserBlock || block is ApprovalBlock) {
                        result = upsertMessage(block, result, true)
                    }
                }
                result
            } else {
                // Merge: start with existing, add any new blocks from incoming
                var result: List<ContentBlock> = existingContent
                for (block in incomingContent) {
                    // Handle upsert for blocks that need it
                    if (block is ToolUseBlock || block is AskUserBlock || block is ApprovalBlock) {
                        // Interactive blocks go through upsert rather than equality, so a changed
                        // version of the same block updates it in place instead of being appended
                        // a second time.
                        result = upsertMessage(block, result, true)
                    } else if (!result.contains(block)) {
                        result = result + block
                    }
                }
                result
            }
        }

        // Combine metadata from both messages
        return existing.copy(
            content = mergedContent,
            sentAt = Yb.a_2.Q(existing.sentAt, incoming.sentAt),
            semanticType = incoming.semanticType ?: existing.semanticType,
            stopReason = incoming.stopReason ?: existing.stopReason,
            sequenceNumber = listOfNotNull(existing.sequenceNumber, incoming.sequenceNumber).minOrNull(),
            canonicalMessageId = incoming.canonicalMessageId ?: existing.canonicalMessageId,
            thinkingText = existing.thinkingText ?: incoming.thinkingText,
            endTurnSequenceNumber = listOfNotNull(
                existing.endTurnSequenceNumber,
                incoming.endTurnSequenceNumber
            ).maxOrNull(),
            sourceUuid = incoming.sourceUuid,
        ).let { merged ->
            // Let ConversationTimeline finish the merge from both sources
            ConversationTimeline.mergeSources(merged, existing, incoming)
        }
    }

    fun filterMessages(
        messages: List<Message2>,
        answeredRequestIDsSnapshot: Set<String>,
        questionSubmissionStatesSnapshot: Map<String, QuestionSubmissionState>,
    ): List<Message2> {
        // With zero or one message there is nothing to deduplicate or reorder, so the input is
        // returned untouched.
        if (messages.size <= 1) return messages

        // Newest-first grouping: for duplicate messageIds, keep the most recent version.
        // Earlier versions' delivery IDs are merged into the kept version, which is
        // replaced by an updated copy in the grouped list.
        val groupedMessages = run {
            // Process newest-first via asReversed(), then restore the original order
            val orderedIDs = mutableMapOf<String, Int>()
            var grouped = mutableListOf<Message2>()
            // Walking from the end makes the last occurrence of a messageId the base that is kept.
            // For [A1, B, A2], A2 is kept with A1's delivery IDs added, and the result is [B, A2].
            for (msg in messages.asReversed()) {
                val existingIdx = orderedIDs[msg.messageId]
                if (existingIdx == null) {
                    // First (= newest) version of this messageId — keep it as the base.
                    orderedIDs[msg.messageId] = grouped.size
                    grouped.add(msg)
                } else {
                    // Duplicate messageId — accumulate its delivery IDs into the kept version.
                    val kept = grouped[existingIdx]
                    val mergedDeliveryIDs = kept.identity.deliveryIDs + msg.identity.deliveryIDs
                    // A copy is made only when the delivery IDs actually changed, which avoids
                    // allocating a new message for every duplicate.
                    if (mergedDeliveryIDs != kept.identity.deliveryIDs) {
                        grouped[existingIdx] = kept.copy(
                            identity = kept.identity.copy(deliveryIDs = mergedDeliveryIDs)
                        )
                    }
                }
            }
            // Reversing turns the newest-first list back into the input order, with each message
            // sitting where its newest version appeared.
            grouped.reverse()
            grouped
        }

        // IDs of all tool uses that are not streaming placeholders
        val seenToolIDs = run {
            val ids = mutableSetOf<String>()
            for (msg in groupedMessages) {
                for (block in msg.content) {
                    if (block is ToolUseBlock && !block.toolUse.isStreamingPlaceholder) {
                        ids.add(block.toolUse.id)
                    }
                }
            }
            ids
        }

        val cleanedMessages = run {
            // Without any known tool ID no message can match the skip rule, so the grouped list is
            // reused as is.
            if (seenToolIDs.isNotEmpty()) {
                val result = mutableListOf<Message2>()
                for (msg in groupedMessages) {
                    // Skip hidden entries whose content is empty or holds only ToolUseBlocks
                    // with a known ID
                    val fork = allItemsHidden(msg) &&
                            msg.content.all { it is ToolUseBlock && it.toolUse.id in seenToolIDs }
                    if (!fork) {
                        result.add(msg)
                    }
                }
                result
            } else {
                groupedMessages
            }
        }

        // The answer-echo filter below runs on this ordered snapshot, so "preceding" means
        // preceding in that order.
        val snapshot = cleanedMessages.orderedSnapshot

        // Drop assistant messages that echo a user answer to a question that is already resolved
        val withoutRepeatedAnswers = if (snapshot.size <= 1) {
            snapshot
        } else {
            val result = mutableListOf<Message2>()
            for (msg in snapshot) {
                if (msg.role == MessageRole.ASSISTANT && hasSingleBlockItem(msg)) {
                    val lowercaseText = msg.text().trim().lowercase()
                    // Messages that repeat a user answer
                    val isAnswerRep = (lowercaseText.startsWith("**user answered:**") || lowercaseText.startsWith("user answered:")) &&
                            (lowercaseText.contains("->") || lowercaseText.contains("→"))

                    if (isAnswerRep) {
                        // Look backwards for the preceding assistant question
                        var foundMatchineState = false
                        // Only messages already kept are searched, newest first. A dropped echo
                        // therefore never hides an earlier question, and non-assistant messages
                        // are passed over.
                        for (prevMsg in result.asReversed()) {
                            if (prevMsg.role == MessageRole.ASSISTANT) {
                                val askUser = (prevMsg.content.lastOrNull() as? AskUserBlock)?.askUser
                                if (askUser != null) {
                                    val requestID = askUser.requestID
                                    // A question with options counts as resolved even when no
                                    // answer has been recorded for its request ID.
                                    val isResolved = askUser.hasOptions ||
                                            requestID in answeredRequestIDsSnapshot ||
                                            questionSubmissionStatesSnapshot[requestID] is AnsweredState
                                    if (isResolved) {
                                        // Question already resolved, skip the repeated answer
                                        foundMatchineState = true
                                    }
                                    // The search stops at the nearest question whether or not it
                                    // is resolved, so an older resolved question never suppresses
                                    // an echo.
                                    break
                                } else if (hasSingleBlockItem(prevMsg)) {
                                    // Another message breaks the sequence, keep this one
                                    break
                                }
                            }
                        }
                        // An echo is dropped only when its nearest question was resolved;
                        // otherwise it stays visible.
                        if (!foundMatchineState) {
                            result.add(msg)
                        }
                    } else {
                        result.add(msg)
                    }
                } else {
                    result.add(msg)
                }
            }
            result
        }

        // The timeline ordering runs first and the MessageProcessor ordering is applied to its
        // output, so the order of these two calls matters.
        return MessageProcessor.reorderMessages(
            ConversationTimelineOrdering.instance.reorderMessages(withoutRepeatedAnswers)
        )
    }

    /**
     * Calls [onFeedback] for the events from [events] while the screen is active
     * and the lifecycle is resumed.
     */
    @Composable
    fun HandleFeedback(
        events: SessionPoller,
        screenActive: Boolean,
        onFeedback: () -> Unit,
    ) {
        val lifecycleOwner = LocalLifecycleOwner.current

        // Updated state lets the running collector see the latest flag and callback without
        // restarting.
        val screenActiveState = rememberUpdatedState(screenActive)
        val onFeedbackState = rememberUpdatedState(onFeedback)

        // screenActive is also a key, so turning the screen active restarts the effect. Otherwise
        // the early return below would leave nothing collecting.
        LaunchedEffect(
            events,
            lifecycleOwner,
            screenActive,
        ) {
            // Collection is cancelled when the lifecycle drops below RESUMED and starts again on
            // resume, so events are not handled while paused.
            lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                if (!screenActiveState.value) return@repeatOnLifecycle

                events.collect {
                    onFeedbackState.value()
                }
            }
        }
    }

    /**
     * Scans backwards from the end of the list. A user message, a pending snapshot, a different
     * author or an approval or question block all end the search with null.
     */
    fun findPreviousAssistantIndex(message: Message2, messages: ArrayList<Message2>): Int? {
        for (index in messages.indices.reversed()) {
            val candidate = messages[index]
            when {
                candidate.role == MessageRole.USER -> {
                    return null
                }
                // Non-assistant and hidden entries are skipped without ending the search.
                candidate.role != MessageRole.ASSISTANT || allItemsHidden(candidate) -> {
                    // Skip other roles and hidden entries
                }
                isDisplayPendingSnapshot(candidate.semanticType) || candidate.author != message.author -> {
                    return null
                }
                candidate.content.any { it is ApprovalBlock || it is AskUserBlock } -> {
                    return null
                }
                else -> return index
            }
        }
        return null
    }

    @Composable
    fun Placeholder(modifier: Modifier = Modifier) {
        Column(
            modifier = modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            LabelRow(LocalizedStrings.getString(2131886869))
            LabelRow(LocalizedStrings.getString(2131886868))
        }
    }

    @Composable
    fun LineText(text: AnnotatedString) {
        Text(
            text = text,
            modifier = Modifier.fillMaxWidth().padding(start = 12.dp),
            color = getThemeLocals().textSecondary,
            fontSize = 13.sp,
            fontFamily = FontFamily.Monospace,
            lineHeight = 20.sp,
        )
    }

    @Composable
    fun RemoteControlHint(modifier: Modifier = Modifier) {
        // The common prefix length of the two formatted lines is passed to parseLabeledSpan for
        // each line.
        val prefix = LocalizedStrings.getString(2131886865, "/remote-control")
        val remoteControlCommand = getRemoteControlCommand()
        val suffix = LocalizedStrings.getString(2131886866, remoteControlCommand)
        val commonLength = before(prefix, suffix)
        val prefixParts = parseLabeledSpan(commonLength, prefix)
        val suffixParts = parseLabeledSpan(commonLength, suffix)

        Column(
            modifier = modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            LabelRow(LocalizedStrings.getString(2131886867))
            LineText(prefixParts)
            LineText(suffixParts)
        }
    }

    @Composable
    fun LabelRow(text: String) {
        val t = getThemeLocals()

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // Bullet dot
            Box(
                modifier = Modifier
                    .padding(top = 8.dp)
                    .size(4.dp)
                    .clip(CircleShape)
                    .background(t.textSecondary),
            )
            Text(
                text = text,
                modifier = Modifier.weight(1f),
                color = t.textSecondary,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                lineHeight = 20.sp,
            )
        }
    }

    /**
     * Length of the longest common prefix of the two lines (case-sensitive),
     * without splitting a surrogate pair.
     */
    fun before(currentLine: String, futureLine: String): Int =
        currentLine.commonPrefixWith(futureLine).length

    /**
     * Returns the [AuthSessionManager] from the app's entry point, remembered per application context.
     */
    @Composable
    fun rememberPreferences(): AuthSessionManager {
        val applicationContext = LocalContext.current.applicationContext

        // Keyed on the application context, so the lookup runs once rather than on every
        // recomposition.
        return remember(applicationContext) {
            applicationContext.entryPoint<AppComponent>().section.get()
        }
    }

    /**
     * Returns the [SearchState] from the app's entry point, remembered per application context.
     */
    @Composable
    fun rememberMessageStore(): SearchState {
        val applicationContext = LocalContext.current.applicationContext

        // Keyed on the application context, so the factory is fetched once per context.
        return remember(applicationContext) {
            applicationContext.entryPoint<AppComponent>().searchStateFactory
        }
    }

    /**
     * Split unified attachment drafts into image-picker and generic-file buckets.
     */
    fun splitAttachments(
        imageDrafts: List<ConversationImageDraft>,
        fileDrafts: List<ConversationFileDraft>,
    ): NormalizedAttachmentDrafts {
        // Existing image drafts keep their order, and images found among the file drafts are
        // appended after them.
        val normalizedImages = imageDrafts.toMutableList()
        val normalizedFiles = mutableListOf<ConversationFileDraft>()

        for (draft in fileDrafts) {
            if (draft.isImage) {
                normalizedImages.add(
                    ConversationImageDraft(
                        uri = draft.uri,
                        sourceKind = PickerSource.DocumentPicker,
                        sourceId = draft.id,
                        isAppOwned = draft.appOwnedFilePath != null,
                        appOwnedFilePath = draft.appOwnedFilePath,
                    ),
                )
            } else {
                normalizedFiles.add(draft)
            }
        }

        return NormalizedAttachmentDrafts(
            imageDrafts = normalizedImages,
            fileDrafts = normalizedFiles,
        )
    }
}

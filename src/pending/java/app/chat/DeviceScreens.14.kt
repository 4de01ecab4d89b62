package app.chat

import app.chat.ChatTypes.ApprovalBlock
import app.chat.ChatTypes.AskUserBlock
import app.chat.ChatTypes.ConversationTimeline
import app.chat.ChatTypes.MarkdownBlock
import app.chat.ChatTypes.Message2
import app.chat.ChatTypes.MessageRole
import app.diagnostics.LogLevel
import java.util.Locale

// Part of the device-screen reducer: it applies one incoming message to the
// current message list and returns the merged list with a log entry. It uses
// these members, which other parts declare:
//   fun isDisplayHistoryAppend(message: Message2): Boolean
//   fun isDeltaEventType(eventType: String): Boolean
//   fun isDisplayPendingSnapshot(eventType: String?): Boolean
//   fun mergeAssistantReply(message: Message2, candidates: ArrayList<Message2>): CorrelationContinuationResult?
//   fun mergeRevisedMessage(candidates: ArrayList<Message2>, message: Message2, activeMessageID: String?): CanonicalSegmentMergeResult?
//   fun mergeMessages(older: Message2, newer: Message2): Message2
//   fun filterMessages(messages: List<Message2>, answeredRequestIDsSnapshot: Set<String>, questionSubmissionStatesSnapshot: Map<String, Any>): List<Message2>
//   fun buildReplayResult(replay: ReplayState, message: Message2, seen: Set<String>, states: Map<String, Any>): ReduceResult
//   fun findFirstToolUse(message: Message2): ToolUse?

fun reduceMessages2(
    messages: List<Message2>,
    incoming: Message2,
    semanticType: String,
    activeMessageID: String?,
    answeredRequestIDsSnapshot: Set<String>,
    questionSubmissionStatesSnapshot: Map<String, Any>,
    seenDeltaUUIDs: Set<String>,
): ReduceResult {
    val incomingFrameSeq = incoming.endTurnSequenceNumber
    val incomingRole = incoming.role
    val incomingMessageID = incoming.messageId

    // Per-message source timeline placement runs before any append/replace path.
    val result = ArrayList(messages)
    // Pending snapshots never get a timeline placement, so they always fall through to the merge
    // and append paths.
    val timelinePlacement = if (isDisplayPendingSnapshot(semanticType)) null else {
        ConversationTimeline.placeMessage(incoming, result)
    }
    // The last user index is only looked up for an unsettled placement; a settled one is replayed
    // at once, so -1 is never compared there.
    val lastUserIndex = if (timelinePlacement != null && !timelinePlacement.isSettled) {
        result.indexOfLast { it.role == MessageRole.USER }
    } else {
        -1
    }
    // A placement is deferred only when it is unsettled and its anchor lies after the last user
    // message; then the merge paths below may absorb the message first, and s2 logs the deferred
    // anchor.
    if (timelinePlacement != null &&
        (timelinePlacement.isSettled || lastUserIndex < 0 || timelinePlacement.anchorIndex <= lastUserIndex)
    ) {
        return buildReplayResult(
            timelinePlacement,
            incoming,
            answeredRequestIDsSnapshot,
            questionSubmissionStatesSnapshot,
        )
    }

    // s0: an assistant message that only carries a stop reason is folded into its target message.
    val stopReason = incoming.stopReason?.takeIf { !it.isBlank() }
    if (stopReason != null &&
        incomingRole == MessageRole.ASSISTANT &&
        incoming.thinkingText.isNullOrBlank() &&
        incoming.content.all { it is MarkdownBlock && it.text.isBlank() }
    ) {
        val activeIndex = activeMessageID?.let { currentID ->
            result.indexOfLast { it.messageId == currentID && it.role == MessageRole.ASSISTANT }
        }
        val incomingIndex = result.indexOfLast {
            it.messageId == incomingMessageID && it.role == MessageRole.ASSISTANT
        }
        // The current turn starts just after the last user message, or at 0 when there is none.
        val currentTurnStart = result.indexOfLast { it.role == MessageRole.USER }.let { index ->
            if (index >= 0) index + 1 else 0
        }
        val currentTurnMessage = result.indices
            .drop(currentTurnStart)
            .lastOrNull { i -> result[i].role == MessageRole.ASSISTANT }
            ?: -1
        val lastMessage = result.indexOfLast { it.role == MessageRole.ASSISTANT }
        // First candidate that exists: active message, same id, current turn, last assistant.
        val targetIndex = sequenceOf(activeIndex, incomingIndex, currentTurnMessage, lastMessage)
            .filterNotNull()
            .firstOrNull { index -> index >= 0 }
        if (targetIndex == null) {
            result.add(incoming)
            return ReduceResult(
                messages = filterMessages(result, answeredRequestIDsSnapshot, questionSubmissionStatesSnapshot),
                logMessage = "reducer s0:stop_meta_appended (no existing target) stopReason=$stopReason",
                logLevel = LogLevel.INFO,
            )
        }
        val target = result[targetIndex]
        // Keeps the smaller of the two end-turn sequence numbers, ignoring nulls; for example 12
        // and 9 give 9, and 12 and null give 12.
        val targetFrameSeq = listOfNotNull(target.endTurnSequenceNumber, incomingFrameSeq).minOrNull()
        // A no-op returns null messages so the caller keeps its list; this requires the same stop
        // reason, ignoring case, and an unchanged sequence number.
        return if (target.stopReason?.equals(stopReason, ignoreCase = true) == true &&
            target.endTurnSequenceNumber == targetFrameSeq
        ) {
            ReduceResult(
                messages = null,
                logMessage = "reducer s0:stop_meta_noop target=${target.messageId} stopReason=$stopReason (already set)",
                logLevel = LogLevel.INFO,
            )
        } else {
            result[targetIndex] = ConversationTimeline.mergeTimelineSource(
                target.copy(
                    stopReason = stopReason,
                    endTurnSequenceNumber = targetFrameSeq,
                ),
                target,
                incoming,
            )
            ReduceResult(
                messages = filterMessages(result, answeredRequestIDsSnapshot, questionSubmissionStatesSnapshot),
                logMessage = "reducer s0:stop_meta_merged target=${target.messageId} stopReason=$stopReason",
                logLevel = LogLevel.INFO,
            )
        }
    }

    // s1: a non-history message with the same text replaces the history echo at the tail.
    val lastExisting = result.lastOrNull()
    if (lastExisting != null &&
        isDisplayHistoryAppend(lastExisting) &&
        !isDisplayHistoryAppend(incoming) &&
        incomingRole == lastExisting.role &&
        incoming.channel == lastExisting.channel &&
        incoming.text == lastExisting.text
    ) {
        val replaced = ArrayList(result)
        replaced.removeAt(replaced.lastIndex)
        replaced.add(ConversationTimeline.mergeTimelineSource(incoming, lastExisting))
        return ReduceResult(
            messages = filterMessages(replaced, answeredRequestIDsSnapshot, questionSubmissionStatesSnapshot),
            logMessage = "reducer s1:history_echo_replace in=$incomingMessageID sem=$semanticType n=${result.size}->${replaced.size}",
            logLevel = LogLevel.INFO,
        )
    }

    mergeRevisedMessage(
        result,
        incoming,
        activeMessageID,
    )?.let { mergeResult ->
        return ReduceResult(
            messages = filterMessages(
                mergeResult.messages,
                answeredRequestIDsSnapshot,
                questionSubmissionStatesSnapshot,
            ),
            logMessage = "reducer s2c:canonical_segment_merge in=$incomingMessageID canonical=${incoming.canonicalMessageId} target=${mergeResult.mergedTargetID} removedPreviews=${mergeResult.removedPreviewCount} repeatedCmaSnapshot=${mergeResult.repeatedCmaSnapshot}",
            logLevel = LogLevel.INFO,
        )
    }

    // Candidate previews for s2 must sit at or after this index: after the last user message when
    // a timeline placement was deferred, otherwise anywhere in the list.
    val placedTimelineAnchor = if (timelinePlacement == null) 0 else lastUserIndex + 1

    // s2: drop earlier pending previews of the same stream and merge them into the incoming message.
    var supersededPreviewHistory: ArrayList<Message2>? = null
    // Tool uses, approvals and ask-user blocks never supersede previews; those are handled by the
    // tool reconcile and the later paths.
    if (!isDisplayPendingSnapshot(semanticType) && findFirstToolUse(incoming) == null && incoming.content.none {
            it is ApprovalBlock ||
                it is AskUserBlock
        }
    ) {
        // For a history append, only previews whose event type is exactly
        // display_pending_snapshot, ignoring case, are superseded.
        val isHistoryAppend = semanticType.lowercase(Locale.ROOT) == "display_history_append"
        var candidateIndices = result.indices.filter { index ->
            val existing = result[index]
            index >= placedTimelineAnchor &&
                isDisplayPendingSnapshot(existing.displayEventType) &&
                existing.role == incomingRole &&
                existing.channel == incoming.channel &&
                (!isHistoryAppend || existing.displayEventType?.lowercase(Locale.ROOT) == "display_pending_snapshot")
        }
        if (candidateIndices.isNotEmpty()) {
            val canonicalID = incoming.canonicalMessageId
            if (canonicalID != null) {
                // When the incoming message has a canonical id, previews tagged with a different
                // canonical id are excluded; untagged previews remain candidates.
                candidateIndices = candidateIndices.filter { index ->
                    val existingCanonicalID = result[index].canonicalMessageId
                    existingCanonicalID == null || existingCanonicalID == canonicalID
                }
            }
            if (candidateIndices.isNotEmpty()) {
                val targetIsCurrent = candidateIndices.any { index ->
                    val candidate = result[index]
                    val sameFrame = incomingMessageID == candidate.messageId
                    val sameActive = activeMessageID != null && candidate.messageId == activeMessageID
                    val startsWithExisting = when {
                        // Empty text never counts as a prefix match, since every string starts
                        // with the empty string.
                        candidate.text.isEmpty() || incoming.text.isEmpty() -> false
                        else ->
                            incoming.text.startsWith(candidate.text) ||
                                incoming.text == candidate.text.trim()
                    }
                    sameFrame || sameActive || startsWithExisting
                }
                if (targetIsCurrent) {
                    val removedIndices = candidateIndices.toSet()
                    val firstIndex = candidateIndices.first()
                    val remaining = ArrayList<Message2>()
                    // The insert index is the position of the first removed preview after removal,
                    // so the merged message keeps that preview's place in the order.
                    var insertIndex = 0
                    result.forEachIndexed { index, message ->
                        if (index !in removedIndices) {
                            if (index < firstIndex) {
                                insertIndex++
                            }
                            remaining.add(message)
                        }
                    }
                    val identity = incoming.identity
                    // The ids of the superseded previews are recorded as merged ids, so the delta
                    // paths can later still find this message by an old active id.
                    var merged = incoming.copy(
                        identity = identity.copy(
                            mergedMessageIds = identity.mergedMessageIds + candidateIndices.map { result[it].messageId },
                        ),
                    )
                    // Attempt the correlation/continuation merge first.
                    val correlated = mergeAssistantReply(merged, remaining)
                    // The correlated result is used only when its target lies before the first
                    // preview's slot; otherwise the previews are folded into the incoming message
                    // in candidate order.
                    if (correlated != null && correlated.targetIndex < insertIndex) {
                        supersededPreviewHistory = correlated.messages
                    } else {
                        for (idx in candidateIndices) {
                            merged = ConversationTimeline.mergeTimelineSource(merged, result[idx])
                        }
                        remaining.add(insertIndex, merged)
                        supersededPreviewHistory = remaining
                    }
                }
            }
        }
    }
    if (supersededPreviewHistory != null) {
        // The +1 counts the incoming message, which takes the previews' place; for example 5
        // messages and 2 previews in, with 4 out, logs removedPreviews=2. When the correlation
        // merge absorbs the message, the count comes from its list instead.
        val removedCount = result.size - supersededPreviewHistory.size + 1
        val totalBefore = result.size
        val totalAfter = supersededPreviewHistory.size
        val anchorSuffix = if (timelinePlacement == null) "" else " anchor_deferred=${timelinePlacement.anchorId}"
        return ReduceResult(
            messages = filterMessages(supersededPreviewHistory, answeredRequestIDsSnapshot, questionSubmissionStatesSnapshot),
            logMessage = "reducer s2:preview_supersede in=$incomingMessageID sem=$semanticType removedPreviews=$removedCount order=preserved n=$totalBefore->$totalAfter$anchorSuffix",
            logLevel = LogLevel.INFO,
        )
    }

    // A deferred placement that no merge absorbed is replayed here, before the delta and dedup
    // paths.
    if (timelinePlacement != null) {
        return buildReplayResult(
            timelinePlacement,
            incoming,
            answeredRequestIDsSnapshot,
            questionSubmissionStatesSnapshot,
        )
    }

    // s3: a delta is appended to the active message or starts a new one.
    if (isDeltaEventType(semanticType)) {
        // delta_dup_skip: a delta whose UUID was already seen is dropped.
        val deltaUUID = incoming.sourceUuid
        if (deltaUUID != null && deltaUUID in seenDeltaUUIDs) {
            return ReduceResult(
                messages = null,
                logMessage = "reducer s3:delta_dup_skip in=$incomingMessageID uuid=$deltaUUID deltaLen=${incoming.text.length} (dropped, duplicate delta re-emitted by server)",
                logLevel = LogLevel.INFO,
            )
        }

        // delta_covered_skip: a delta whose text the final message already contains is dropped.
        val activeIsKnown = activeMessageID == null ||
            result.any { message ->
                message.messageId == activeMessageID ||
                    message.identity.mergedMessageIds.contains(activeMessageID)
            }
        if (activeIsKnown) {
            // A blank delta is never treated as covered, because contains("") is always true.
            val coveringMessage = if (incoming.text.isBlank()) null else {
                activeMessageID?.let { activeID ->
                    result.lastOrNull { it.identity.mergedMessageIds.contains(activeID) }
                } ?: result.lastOrNull()
            }
            val deltaActiveHasFullContent = coveringMessage != null &&
                coveringMessage.role == incomingRole &&
                coveringMessage.channel == incoming.channel &&
                !isDisplayPendingSnapshot(coveringMessage.displayEventType) &&
                coveringMessage.text.contains(incoming.text)
            if (deltaActiveHasFullContent) {
                val activeID = activeMessageID
                val deltaLen = incoming.text.length
                return ReduceResult(
                    messages = null,
                    logMessage = "reducer s3:delta_covered_skip in=$incomingMessageID sem=$semanticType active=$activeID deltaLen=$deltaLen (dropped, already covered by final message)",
                    logLevel = LogLevel.INFO,
                )
            }
        }

        // Find the active message: the exact active id, else the latest message of the same
        // event type in the current user turn.
        val idx = if (activeMessageID != null) {
            result.indexOfLast {
                it.messageId == activeMessageID &&
                    it.role == incomingRole &&
                    it.channel == incoming.channel
            }
        } else {
            val turnStart = result.indexOfLast { it.role == MessageRole.USER }.let { if (it >= 0) it + 1 else 0 }
            // The coerce keeps the start within bounds when the last user message is the final
            // element.
            val segmentStart = turnStart.coerceAtMost(result.size)
            result.subList(segmentStart, result.size)
                .indexOfLast { it.displayEventType == semanticType && it.role == incomingRole && it.channel == incoming.channel }
                .let { offset -> if (offset >= 0) segmentStart + offset else -1 }
        }

        if (idx >= 0) {
            val existing = result[idx]
            val newText = existing.text + incoming.text
            val mergedContent = run {
                val mdIdx = existing.content.indexOfLast { it is MarkdownBlock }
                if (mdIdx < 0) {
                    existing.content + MarkdownBlock(incoming.text)
                } else {
                    val current = (existing.content[mdIdx] as MarkdownBlock).text
                    val merged = current + incoming.text
                    existing.content.toMutableList().also { it[mdIdx] = MarkdownBlock(merged) }
                }
            }
            // The raw body is extended only when one already exists; a null raw body stays null.
            val mergedRawBody = existing.rawBody?.let { it + incoming.text }
            result[idx] = existing.copy(
                content = mergedContent,
                timestamp = incoming.timestamp,
                sequenceNumber = incoming.sequenceNumber ?: existing.sequenceNumber,
                rawBody = mergedRawBody,
            )
            // The active id is reported back only when the merge landed on a different message
            // than the active one; null means it is unchanged.
            val frameRevision = if (activeMessageID != null && activeMessageID != existing.messageId) {
                existing.messageId
            } else {
                null
            }
            return ReduceResult(
                messages = filterMessages(result, answeredRequestIDsSnapshot, questionSubmissionStatesSnapshot),
                activeMessageID = frameRevision,
                logMessage = "Delta merge: existingLen=${existing.text.length} + deltaLen=${incoming.text.length} = mergedLen=${newText.length} " +
                    "deltaPreview=${incoming.text.take(50)}",
                coveredMessageUUIDForRemove = incoming.sourceUuid,
            )
        } else {
            val deltaBodyLen = incoming.text.length
            val deltaText = incoming.text.take(50)
            result.add(incoming)
            val frameRevision = if (activeMessageID != null && activeMessageID != incomingMessageID) {
                incomingMessageID
            } else {
                null
            }
            return ReduceResult(
                messages = filterMessages(result, answeredRequestIDsSnapshot, questionSubmissionStatesSnapshot),
                activeMessageID = frameRevision,
                logMessage = "Delta new message: bodyLen=$deltaBodyLen preview=$deltaText",
                coveredMessageUUIDForRemove = incoming.sourceUuid,
            )
        }
    }

    // Pending snapshot dedup: a pending snapshot continuing the pending tail replaces it.
    val tailBeforeFinalPromotion = result.lastOrNull()
    if (tailBeforeFinalPromotion != null &&
        isDisplayPendingSnapshot(tailBeforeFinalPromotion.displayEventType) &&
        isDisplayPendingSnapshot(incoming.displayEventType) &&
        incomingRole == tailBeforeFinalPromotion.role &&
        incoming.channel == tailBeforeFinalPromotion.channel
    ) {
        val tailTool = findFirstToolUse(tailBeforeFinalPromotion)
        val incomingTool = findFirstToolUse(incoming)
        // Both tool uses must exist, so two snapshots without tools match only through the text
        // checks.
        val sameBlock = (tailTool != null && incomingTool != null && tailTool.id == incomingTool.id)
        val tailText = tailBeforeFinalPromotion.text
        val incomingText = incoming.text
        val textLooksLikeContinuation =
            tailText.isNotEmpty() &&
                incomingText.isNotEmpty() &&
                (
                    incomingText == tailText ||
                        incomingText.startsWith(tailText) ||
                        tailText.startsWith(incomingText)
                )
        if (sameBlock || textLooksLikeContinuation) {
            val replaced = ArrayList(result)
            replaced.removeAt(replaced.lastIndex)
            replaced.add(
                ConversationTimeline.mergeTimelineSource(
                    incoming.copy(messageId = tailBeforeFinalPromotion.messageId),
                    tailBeforeFinalPromotion,
                ),
            )
            return ReduceResult(
                messages = filterMessages(replaced, answeredRequestIDsSnapshot, questionSubmissionStatesSnapshot),
            )
        }
    }

    // s4b: a finished tool use adopts its streaming placeholder.
    val firstToolUse = findFirstToolUse(incoming)
    if (firstToolUse != null && !firstToolUse.isStreamingPlaceholder) {
        var placeholderIndex = -1
        // Only the first placeholder with a matching tool id is adopted.
        for (i in result.indices) {
            val item = findFirstToolUse(result[i])
            if (item != null && item.isStreamingPlaceholder && item.id == firstToolUse.id) {
                placeholderIndex = i
                break
            }
        }
        if (placeholderIndex >= 0) {
            val withoutPlaceholder = ArrayList(result).also { it.removeAt(placeholderIndex) }
            // Attempt the correlation/continuation merge.
            val correlated = mergeAssistantReply(incoming, withoutPlaceholder)
            val merged: ArrayList<Message2> = when {
                // The correlation result is used only when its target comes before the
                // placeholder; otherwise the placeholder is replaced in place and keeps its
                // position.
                correlated != null && correlated.targetIndex < placeholderIndex -> correlated.messages
                else -> {
                    val mergedInPlace = ArrayList(result)
                    mergedInPlace[placeholderIndex] = ConversationTimeline.mergeTimelineSource(incoming, result[placeholderIndex])
                    mergedInPlace
                }
            }
            val logBase = "reducer s4b:streaming_tool_reconcile in=$incomingMessageID sem=$semanticType order=preserved (placeholder adopted by canonical tool card)"
            return ReduceResult(
                messages = filterMessages(merged, answeredRequestIDsSnapshot, questionSubmissionStatesSnapshot),
                logMessage = logBase,
                logLevel = LogLevel.INFO,
            )
        }
    }

    // s5: messages sharing the same source UUID are merged.
    val sourceUUID = incoming.sourceUuid
    if (sourceUUID != null) {
        var duplicateIndex = -1
        // The search runs from the tail, so the latest earlier copy with the same UUID is merged,
        // and the incoming message's own id is excluded.
        for (i in result.indices.reversed()) {
            val existing = result[i]
            if (existing.role == incomingRole &&
                existing.sourceUuid == sourceUUID &&
                existing.messageId != incomingMessageID
            ) {
                duplicateIndex = i
                break
            }
        }
        if (duplicateIndex >= 0) {
            val oldId = result[duplicateIndex].messageId
            if (incoming.resolvedRole == MessageRole.ASSISTANT) {
                result[duplicateIndex] = mergeMessages(result[duplicateIndex], incoming)
                // Other messages with the incoming stable id are removed in descending order, so
                // the indices still to be removed stay valid.
                val removeIndices = (result.indices.filter { i ->
                    i != duplicateIndex &&
                        result[i].stableId == incoming.stableId
                }).sortedDescending()
                for (i in removeIndices) {
                    result.removeAt(i)
                }
                return ReduceResult(
                    messages = filterMessages(result, answeredRequestIDsSnapshot, questionSubmissionStatesSnapshot),
                    logMessage = "reducer s5:assistant_uuid_merge uuid=$sourceUUID target=$oldId incoming=${incoming.stableId}",
                    logLevel = LogLevel.INFO,
                )
            }
            val merged = ConversationTimeline.mergeTimelineSource(incoming, result[duplicateIndex])
            result[duplicateIndex] = merged
            return ReduceResult(
                messages = filterMessages(result, answeredRequestIDsSnapshot, questionSubmissionStatesSnapshot),
                logMessage = "reducer s5:uuid_dedup uuid=$sourceUUID replaced=$oldId newId=${incoming.stableId}",
                logLevel = LogLevel.INFO,
            )
        }
    }

    // Identity dedup.
    val stableIndex = result.indexOfFirst { it.stableId == incoming.stableId }
    if (stableIndex >= 0) {
        val merged = Message2Merge.tryMerge(result[stableIndex], incoming)
            ?: Message2Merge.tryMergeFallback(result[stableIndex], incoming)
            ?: if (incomingFrameSeq != null) {
                result[stableIndex].copy(
                    endTurnSequenceNumber = minOf(result[stableIndex].endTurnSequenceNumber ?: incomingFrameSeq, incomingFrameSeq),
                )
            } else {
                null
            }
        if (merged != null) {
            result[stableIndex] = ConversationTimeline.mergeTimelineSource(merged, result[stableIndex], incoming)
            return ReduceResult(
                messages = filterMessages(result, answeredRequestIDsSnapshot, questionSubmissionStatesSnapshot),
            )
        }
        // A duplicate that yields nothing to merge is a no-op, and the list is not changed.
        return ReduceResult(messages = null)
    }

    // s7a: a history echo identical to the tail is dropped.
    val currentTail = result.lastOrNull()
    // This runs after the identity dedup, so the echo dropped here has a different stable id from
    // the tail.
    if (currentTail != null &&
        isDisplayHistoryAppend(incoming) &&
        !isDisplayHistoryAppend(currentTail) &&
        incomingRole == currentTail.role &&
        incoming.channel == currentTail.channel &&
        incoming.text == currentTail.text
    ) {
        return ReduceResult(
            messages = null,
            logMessage = "reducer s7a:redundant_echo_drop in=${incoming.stableId} sem=$semanticType (dropped)",
            logLevel = LogLevel.INFO,
        )
    }

    // s6b: correlation/continuation merge.
    val correlated = mergeAssistantReply(incoming, result)
    if (correlated != null) {
        val correlatedMessages = correlated.messages
        return ReduceResult(
            messages = filterMessages(correlatedMessages, answeredRequestIDsSnapshot, questionSubmissionStatesSnapshot),
            logMessage = "reducer s6b:correlation_continuation in=${incoming.stableId} sem=$semanticType target=${correlated.targetMessageId} order=preserved blocks=${correlatedMessages[correlated.targetIndex].renderedBlocks.size}",
            logLevel = LogLevel.INFO,
        )
    }

    // Otherwise append.
    result.add(incoming)
    return ReduceResult(
        messages = filterMessages(result, answeredRequestIDsSnapshot, questionSubmissionStatesSnapshot),
    )
}

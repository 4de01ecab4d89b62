package app.model

import app.ui.qbot.toErrorMessageKey
import java.util.Locale

object MessageProcessor {
    val controlMessageTypes = setOf(
        "control_request",
        "control_response",
        "control_cancel",
        "control_cancel_request",
    )

    val streamEventTypes = setOf(
        "message_start", "content_block_start", "content_block_delta", "content_block_stop",
        "message_delta", "message_stop",
        "thinking_delta", "tool_progress", "display_pending_snapshot",
    )

    /**
     * Collapses each run of more than two consecutive, compatible content-block-recovery rows
     * down to its first and last row. Returns [messages] itself when nothing is collapsed.
     */
    fun mergeRecoveryBlocks(messages: List<Message>): List<Message> {
        // Stays null until the first collapse, so an unchanged list returns the same instance
        // without copying.
        var result: ArrayList<Message>? = null
        var i = 0
        while (i < messages.size) {
            val m = messages[i]
            var j = i + 1
            if (isContentBlockRecovery(m)) {
                // A run continues only while rows share the same recovery object by identity,
                // agree on which of timelineOrder and sourceTimestamp are present, and keep
                // non-decreasing timeline positions.
                while (
                    j < messages.size &&
                    isContentBlockRecovery(messages[j]) &&
                    messages[j].contentBlockRecovery === m.contentBlockRecovery &&
                    (m.timelineOrder != null) == (messages[j].timelineOrder != null) &&
                    (m.sourceTimestamp != null) == (messages[j].sourceTimestamp != null) &&
                    ConversationTimelineOrdering.compareKeys(
                        ConversationTimelineOrdering.positionOf(messages[j - 1]),
                        ConversationTimelineOrdering.positionOf(messages[j]),
                    ) <= 0
                ) {
                    j++
                }
            }
            // Runs of one or two rows pass through untouched; a run of five keeps rows one and
            // five.
            if (j - i > 2) {
                if (result == null) {
                    result = ArrayList(messages.size)
                    // Rows before the first collapsed run are copied once, when the copy is first
                    // needed.
                    result.addAll(messages.subList(0, i))
                }
                result.add(m)
                result.add(messages[j - 1])
            } else {
                result?.addAll(messages.subList(i, j))
            }
            i = j
        }
        return result ?: messages
    }

    /**
     * Moves session errors and recovery rows into timeline order and places each session error
     * after the boundary it belongs to. Returns [messages] itself when nothing changes.
     *
     * Approach:
     * 1. Rank every message by timeline order
     * 2. Keep regular messages in list order and insert session errors and recovery rows by rank
     * 3. Emit each session error once, at the boundary of its group
     */
    fun reorderMessages(messages: List<Message>): List<Message> {
        val merged = mergeRecoveryBlocks(messages)
        // Without a session error there is nothing to regroup, so only the merge applies.
        if (merged.none { isSessionErrorMessage(it) }) return merged

        val ordered = ConversationTimelineOrdering.orderByPosition(
            merged.indices.toList(),
            { index -> merged[index].timelineOrder },
            { index -> merged[index].sequenceNumber },
        )

        // Step 1: rank of each index in timeline order
        val orderedPos = IntArray(merged.size)
        // orderedPos maps a list index to its rank, e.g. ordered [2,0,1] gives orderedPos [1,2,0].
        for ((pos, idx) in ordered.withIndex()) orderedPos[idx] = pos

        // Step 2: keep regular messages in list order, then insert session errors and recovery rows by rank
        val regular = ArrayList<Int>() // indices of regular messages
        for (i in merged.indices) {
            if (!isSessionErrorMessage(merged[i]) && merged[i].contentBlockRecovery == null) {
                regular.add(i)
            }
        }

        val result = regular.toMutableList()
        val recoveryIndices = ArrayList<Int>() // indices of session errors and recovery rows, in timeline order
        for (idx in ordered) {
            if (isSessionErrorMessage(merged[idx]) || merged[idx].contentBlockRecovery != null) {
                recoveryIndices.add(idx)
            }
        }

        // Insert each of them into the result at its timeline position
        for (ri in recoveryIndices) {
            // Find the first index in `result` ranked after ri
            val insertAt = result.indexOfFirst { orderedPos[it] > orderedPos[ri] }
            if (insertAt >= 0) {
                result.add(insertAt, ri)
            } else {
                // Everything in result ranks before ri: append
                result.add(ri)
            }
        }

        val reordered = result.map { merged[it] }
        // Break indices must come from the reordered list, since all later indices refer to it.
        val breakIndices = findBreakIndices(reordered)

        // Step 3: Extract sessionError midblocks and reinsert them into position
        val pending = mutableMapOf<Int, Message>()
        for ((i, msg) in reordered.withIndex()) {
            if (isSessionErrorMessage(msg)) {
                // Group each session error under its nearest preceding boundary
                val groupKey = findNearestPrecedingIndex(reordered, i, breakIndices)
                // Only the first session error of each group is kept; later ones in the same group
                // are dropped.
                pending.putIfAbsent(groupKey, msg)
            }
        }

        val out = ArrayList<Message>(messages.size)
        val emittedExtraGroups = HashSet<Int>()
        // -1 is the group of session errors that precede every boundary.
        var previousBreakIndex = -1
        for ((i, msg) in reordered.withIndex()) {
            if (isSendBoundary(msg) || i in breakIndices) {
                // The pending error of the group just closed is emitted before the next boundary
                // row, at most once per group.
                pending[previousBreakIndex]?.let { extra ->
                    if (emittedExtraGroups.add(previousBreakIndex)) out.add(extra)
                }
                previousBreakIndex = i
            }
            when {
                isSessionErrorMessage(msg) -> {
                    val group = findNearestPrecedingIndex(reordered, i, breakIndices)
                    if (group == previousBreakIndex) {
                        pending[previousBreakIndex]?.let { extra ->
                            if (emittedExtraGroups.add(previousBreakIndex)) out.add(extra)
                        }
                    }
                }
                // While a group has a pending error, recovery rows are kept only as empty system
                // rows, and displayable or failed rows are omitted.
                previousBreakIndex in pending && msg.contentBlockRecovery != null -> {
                    // Turn the recovery row into an empty system row.
                    out.add(
                        msg.copy(
                            role = MessageRole.SYSTEM,
                            content = emptyList(),
                        )
                    )
                }
                previousBreakIndex in pending && !isDisplayableContent(msg) && msg.turnFailure == null ->
                    out.add(msg)
                previousBreakIndex !in pending -> out.add(msg)
            }
        }
        // The last group has no following boundary, so its pending error is flushed here.
        pending[previousBreakIndex]?.let { extra ->
            if (emittedExtraGroups.add(previousBreakIndex)) out.add(extra)
        }
        // Merging again folds recovery runs that became adjacent; an equal result returns the
        // original list.
        return mergeRecoveryBlocks(out).takeIf { it != messages } ?: messages
    }

    fun isContentBlockRecovery(message: Message): Boolean =
        message.contentBlockRecovery != null &&
            message.semanticType == "system.content_block_recovery" &&
            message.role == MessageRole.SYSTEM &&
            message.content.isEmpty() &&
            message.thinkingText.isNullOrEmpty() &&
            message.turnFailure == null &&
            message.sequenceNumber != null

    /**
     * Marks the first recovery row after a session error that has no send boundary in between; the
     * boundary clears the state.
     */
    fun findBreakIndices(list: List<Message>): Set<Int> = buildSet {
        var inBreak = false
        for ((i, msg) in list.withIndex()) {
            if (isSendBoundary(msg)) {
                inBreak = false
            } else if (isSessionErrorMessage(msg)) {
                inBreak = true
            } else if (msg.contentBlockRecovery != null && inBreak) {
                add(i)
                inBreak = false
            }
        }
    }

    /** A message the user sent: it opens a new group of the timeline. */
    fun isSendBoundary(message: Message): Boolean = message.role == MessageRole.USER

    // A turn failure whose error key is "session.error_notification.406".
    fun isSessionErrorMessage(message: Message): Boolean {
        val failure = message.turnFailure ?: return false
        // The code's key is preferred; the status code is the fallback.
        val key = toErrorMessageKey(failure.getCode())
            ?: toErrorMessageKey(failure.getStatusCode())
        return key?.localizationKey == "session.error_notification.406"
    }

    fun isDisplayableContent(message: Message): Boolean =
        message.turnFailure == null &&
            !isSendBoundary(message) &&
            (message.role == MessageRole.ASSISTANT || message.content.isNotEmpty())

    /**
     * Index of the last recovery row that follows a session error after the most recent send
     * boundary, or -1 if there is none.
     */
    fun findLastPendingIndex(messages: List<Message>): Int {
        var inBreak = false
        var lastIndex = -1
        for ((index, message) in messages.withIndex()) {
            when {
                isSendBoundary(message) -> {
                    inBreak = false
                    // A boundary discards any earlier match, so only the latest boundary segment
                    // counts.
                    lastIndex = -1
                }
                isSessionErrorMessage(message) -> inBreak = true
                message.contentBlockRecovery != null && inBreak -> {
                    inBreak = false
                    lastIndex = index
                }
            }
        }
        return lastIndex
    }

    // SessionStatusUtils.hasInterruptSignal's form over the session timeline's
    // Message2 (a user message is the send boundary, its turn failure the session error, its contentRecovery the
    // recovery row), the same walk as the Message form above.
    /** The Message2 form of [findLastPendingIndex]. */
    @JvmName("findLastPendingIndex2")
    fun findLastPendingIndex(messages: List<Message2>): Int {
        var inBreak = false
        var lastIndex = -1
        for ((index, message) in messages.withIndex()) {
            when {
                message.role == MessageRole.USER -> {
                    inBreak = false
                    lastIndex = -1
                }
                isSessionErrorFailure(message.turnFailure) -> inBreak = true
                message.contentRecovery != null && inBreak -> {
                    inBreak = false
                    lastIndex = index
                }
            }
        }
        return lastIndex
    }

    private fun isSessionErrorFailure(failure: TurnFailure?): Boolean {
        if (failure == null) return false
        val key = toErrorMessageKey(failure.getCode()) ?: toErrorMessageKey(failure.getStatusCode())
        return key?.localizationKey == "session.error_notification.406"
    }

    /**
     * Find the index of the nearest preceding sendBoundary midblock as the group key.
     * Used to group sessionError by breakpoint.
     */
    fun findNearestPrecedingIndex(
        list: List<Message>,
        sessionErrorIndex: Int,
        breakIndices: Set<Int>,
    ): Int {
        val sessionError = list[sessionErrorIndex]
        var best = -1
        for (i in list.indices) {
            // Only send boundaries and break rows can be group keys.
            if (i !in breakIndices && !isSendBoundary(list[i])) continue
            // A sessionError with a sequenceNumber only groups under breakpoints that have one too.
            if (list[i].sequenceNumber == null && sessionError.sequenceNumber != null) continue
            if (list[i].sequenceNumber != null && sessionError.sequenceNumber != null) {
                // Both have sequence numbers: compare timeline positions
                val breakPosition = ConversationTimelineOrdering.positionOf(list[i])
                val errorPosition = ConversationTimelineOrdering.positionOf(sessionError)
                // The qualifying candidate ranked latest before the error wins; ties go to the
                // later one in list order.
                if (ConversationTimelineOrdering.compareKeys(breakPosition, errorPosition) < 0 &&
                    (best < 0 || ConversationTimelineOrdering.compareKeys(
                        ConversationTimelineOrdering.positionOf(list[best]),
                        breakPosition,
                    ) <= 0)
                ) {
                    best = i
                }
            } else if (i < sessionErrorIndex) {
                best = i
            }
        }
        return best
    }

    /**
     * Whether the stream event should be displayed.
     */
    fun shouldDisplayToolCall(event: StreamEvent, isEnabled: Boolean): Boolean {
        val toolResultUpdate = event.toolResultUpdates
        val sessionErrorType = event.sessionErrorType
        val message = event.message
        if (
            isEnabled &&
            message?.contentBlockRecovery == null &&
            !(message?.let(::isSendBoundary) == true && toolResultUpdate.isEmpty()) &&
            message?.turnFailure == null &&
            sessionErrorType != "result" &&
            sessionErrorType.lowercase(Locale.ROOT) !in controlMessageTypes
        ) {
            // Non-displayable events show only with thinking, tool progress or results, or a known
            // stream event type.
            if (message == null || !isDisplayableContent(message)) {
                if (event.hasThinkingPayload) return true
                if (event.streamThinkingDeltaText != null) return true
                if (toolResultUpdate.isNotEmpty()) return true
                if (event.activeToolUseID != null) return true
                if (sessionErrorType.lowercase(Locale.ROOT) !in streamEventTypes) return false
            }
            return true
        }
        return false
    }
}

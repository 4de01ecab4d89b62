/*
 * Orders a conversation's timeline messages and applies metadata updates to them. A Position
 * carries an optional order key, timestamp and sequence. comparePositions decides between two
 * positions, and the private orderByPosition sorts a list with it, then regroups the list by
 * timestamp and by order key, and appends the unsequenced items. apply finds one message, merges
 * the update into it and, when something changed, passes the whole list to reorderMessages. That
 * method runs four passes in a fixed order, each reading the previous pass's output: position
 * sort, interrupt placement, moving answered ask-user prompts after their tool use, and attaching
 * text tool results to their owning assistant message.
 */
package app.model

import java.time.Instant

/**
 * Stateless apart from the pattern constant: every function derives its result only from its
 * arguments.
 */
internal object ConversationTimelineOrdering {
    /** Timeline order keys: groups of ten digits separated by dots. */
    private val TIMELINE_ORDER_PATTERN = Regex("^[0-9]{10}(?:\\.[0-9]{10})*$")

    /**
     * Any field may be null. comparePositions skips a field only for the pair being compared,
     * while orderByPosition moves items whose sourceSequence is null to the end.
     */
    data class Position(
        val sourceSequence: Int?,
        val timelineOrder: String?,
        val sourceTimestamp: Instant?,
    )

    /**
     * updatedMessage is the target after the merge. messages is the caller's own list when nothing
     * changed, otherwise a new reordered list.
     */
    data class ApplyResult(
        val updatedMessage: Message2,
        val messages: List<Message2>,
    )

    /** Compares by timeline order, then timestamp, then sequence, using the first pair both sides have. */
    fun comparePositions(first: Position, second: Position): Int {
        val firstOrder = first.timelineOrder
        val secondOrder = second.timelineOrder
        if (firstOrder != null && secondOrder != null) {
            // Order keys compare as strings. Normalized keys are fixed-width ten-digit groups, so
            // 0000000002 sorts before 0000000010, and a key sorts before any longer key it is a
            // prefix of.
            return firstOrder.compareTo(secondOrder)
        }
        val firstTimestamp = first.sourceTimestamp
        val secondTimestamp = second.sourceTimestamp
        if (firstTimestamp != null && secondTimestamp != null) {
            return firstTimestamp.compareTo(secondTimestamp)
        }
        val firstSequence = first.sourceSequence
        val secondSequence = second.sourceSequence
        if (firstSequence != null && secondSequence != null) {
            return firstSequence.compareTo(secondSequence)
        }
        // When no field is present on both sides, the pair counts as equal here, which leaves the
        // decision to any tie-breaker chained after this comparison.
        return 0
    }

    /** [comparePositions] over the model's own [app.model.Position] (sequence, order key, timestamp). */
    fun compare(first: app.model.Position, second: app.model.Position): Int =
        comparePositions(
            Position(first.sequenceNumber, first.timelineOrder, first.sourceTimestamp),
            Position(second.sequenceNumber, second.timelineOrder, second.sourceTimestamp),
        )

    /** [comparePositions] under the name the message rules use. */
    fun compareKeys(first: Position, second: Position): Int = comparePositions(first, second)

    /**
     * Gives the same result as comparePositions, under the overloaded name used for this object's
     * own Position type.
     */
    fun compare(first: Position, second: Position): Int = comparePositions(first, second)

    /** The timeline position of a conversation message. */
    fun positionOf(message: Message): Position =
        Position(message.sequenceNumber, message.timelineOrder, message.sourceTimestamp)

    /** A timeline message's position in the model's own [app.model.Position] form (TaskSyncState). */
    fun positionOf(message: Message2): app.model.Position =
        app.model.Position(message.timelineOrder, message.sourceTimestamp, message.sequenceNumber)

    /** [sortByPosition] over the model's own [app.model.Position] (TaskSyncState's timeline). */
    fun <T> orderEntriesByPosition(items: List<T>, positionOf: (T) -> app.model.Position, tieBreaker: (T) -> Comparable<*>?): List<T> =
        items.orderByPosition({ positionOf(it).let { p -> Position(p.sequenceNumber, p.timelineOrder, p.sourceTimestamp) } }, tieBreaker)

    /** [positionOf] under the name the conversation sync passes as a reference. */
    fun position(message: Message): Position = positionOf(message)

    /** [items] in timeline order by their order key and sequence; items without a sequence go last, in input order. */
    @JvmName("orderItemsByPosition")
    fun <T> orderByPosition(items: List<T>, orderKey: (T) -> String?, sequence: (T) -> Int?): List<T> =
        items.orderByPosition({ Position(sequence(it), orderKey(it), null) }, { null })

    /**
     * The semantic type is matched ignoring case, so an upper-case spelling also counts.
     */
    fun isDesktopUserMessage(message: Message2): Boolean =
        message.semanticType.equals("system.desktop_user_message", ignoreCase = true)

    /**
     * Trims the value and keeps it only if it is non-empty and matches TIMELINE_ORDER_PATTERN. For
     * example, " 0000000001.0000000002 " gives the trimmed key, while "123" or "0000000001." gives
     * null.
     */
    fun normalizeTimelineOrder(value: String?): String? =
        value?.trim()?.takeIf { it.isNotEmpty() && TIMELINE_ORDER_PATTERN.matches(it) }

    /**
     * Null, empty or whitespace-only input becomes null; any other input comes back trimmed.
     */
    fun normalizeText(value: String?): String? =
        value?.trim()?.takeIf { it.isNotEmpty() }

    fun apply(
        messages: List<Message2>,
        update: ConversationTimelineMetadataUpdate,
    ): ApplyResult? {
        // Looks up by messageId first. When targetEventID is null or matches no message, it falls
        // back to sourceMessageUuid, and returns null if that also finds nothing.
        val index =
            update.targetEventID?.let { targetMessageId ->
                messages.indexOfFirst { it.messageId == targetMessageId }.takeIf { it >= 0 }
            }
                ?: update.targetUUID?.let { sourceMessageUuid ->
                    messages.indexOfFirst { it.sourceMessageUuid == sourceMessageUuid }.takeIf { it >= 0 }
                }
                ?: return null

        val target = messages[index]
        // A null field in the update keeps the message's current value, so an update cannot clear
        // sourceTimestamp, timelineOrder or turnID.
        val updatedMessage =
            target.copy(
                sourceTimestamp = update.sourceTimestamp ?: target.sourceTimestamp,
                timelineOrder = update.timelineOrder ?: target.timelineOrder,
                turnID = update.turnID ?: target.turnID,
            )
        // Uses data-class equality: an update that changes nothing returns the caller's list as it
        // was, with no reorder.
        if (updatedMessage == target) {
            return ApplyResult(target, messages)
        }

        val updatedMessages = messages.toMutableList()
        updatedMessages[index] = updatedMessage
        // One changed key can move any message, so the full list is reordered, not just the
        // target.
        return ApplyResult(updatedMessage, reorderMessages(updatedMessages))
    }

    fun reorderMessages(messages: List<Message2>): List<Message2> {
        val ordered =
            if (messages.size >= 2 && messages.any { it.timelineOrder != null || it.hasTimelineAnchor }) {
                messages.orderByPosition(::position) { it.messageId }
            } else {
                messages
            }
        // An interrupt needs a non-null target and this exact, case-sensitive semantic type.
        val interrupts =
            ordered.filter { message ->
                message.interruptTarget != null && message.semanticType == "system.interrupt"
            }
        val reordered =
            if (interrupts.isEmpty()) {
                ordered
            } else {
                val interruptIds = interrupts.mapTo(HashSet<String>()) { it.messageId }
                val baseline = ordered.filterNot { message -> message.messageId in interruptIds }
                val userMessageIndexes =
                    baseline.indices.filter { baseline[it].isUserTurn() }
                // An interrupt is placed right before the user message that follows its target.
                val insertionIndexes = HashMap<String, Int>()
                val insertionIndexesBySourceMessageUuid = HashMap<String, Int>()
                // Each user turn maps to the baseline index of the next user turn, or to
                // baseline.size for the last one. For example, baseline [U0, A1, U2, A3] gives U0
                // -> 2 and U2 -> 4, so an interrupt of U0 lands before U2 and one of U2 lands at
                // the end.
                userMessageIndexes.forEachIndexed { index, messageIndex ->
                    val insertionIndex = userMessageIndexes.getOrNull(index + 1) ?: baseline.size
                    insertionIndexes[baseline[messageIndex].messageId] = insertionIndex
                    baseline[messageIndex].sourceMessageUuid?.let {
                        insertionIndexesBySourceMessageUuid[it] = insertionIndex
                    }
                }
                // The lookup tries the target's messageId, then the interrupt's
                // sourceParentMessageUuid, then the first user turn's index (placing it just
                // before that turn), and finally the end. groupBy keeps the interrupts' relative
                // order within each index.
                val extrasByInsertionIndex =
                    interrupts
                        .groupBy { extra ->
                            insertionIndexes[extra.interruptTarget]
                                ?: extra.sourceParentMessageUuid?.let(insertionIndexesBySourceMessageUuid::get)
                                ?: userMessageIndexes.firstOrNull()
                                ?: baseline.size
                        }
                // Interrupts keyed i are emitted right before baseline[i]; those keyed
                // baseline.size come after the last message.
                buildList(ordered.size) {
                    baseline.forEachIndexed { baselineIndex, message ->
                        extrasByInsertionIndex[baselineIndex]?.let(::addAll)
                        add(message)
                    }
                    extrasByInsertionIndex[baseline.size]?.let(::addAll)
                }
            }
        // Selects assistant messages whose only content block is an AskUserBlock with an answered
        // prompt.
        val answeredAskUserIndexes =
            reordered.indices.filter { messageIndex ->
                val message = reordered[messageIndex]
                message.role == MessageRole.ASSISTANT &&
                    (message.content.singleOrNull() as? AskUserBlock)?.askUser?.isAnswered() == true
            }
        var withOptionToolResults: List<Message2> = reordered
        if (answeredAskUserIndexes.isNotEmpty()) {
            val toolUseIndexByRequestId = HashMap<String, Int>()
            val resolvedToolUseIds = HashSet<String>()
            withOptionToolResults
                .forEachIndexed { messageIndex, message ->
                    message.content.forEach { block ->
                        if (block !is ToolUseBlock || block.toolUse.id.isBlank()) {
                            return@forEach
                        }
                        val toolUseId = block.toolUse.id
                        val isPlaceholder = block.toolUse.isStreamingPlaceholder
                        // Each tool use id keeps its first occurrence, but a later non-placeholder
                        // replaces a placeholder entry once. After the first non-placeholder is
                        // recorded, the entry is fixed. For example, a placeholder at 1, a real
                        // block at 3 and another real block at 5 map to 3.
                        if (
                            !toolUseIndexByRequestId.containsKey(toolUseId) || (
                                !isPlaceholder && toolUseId !in resolvedToolUseIds
                            )
                        ) {
                            toolUseIndexByRequestId[toolUseId] = messageIndex
                        }
                        if (!isPlaceholder) {
                            resolvedToolUseIds.add(toolUseId)
                        }
                    }
                }

            val movedResultIndexes = HashSet<Int>()
            val resultsByToolUseIndex = HashMap<Int, MutableList<Int>>()
            answeredAskUserIndexes.forEach { currentIndex ->
                val prompt = (
                    withOptionToolResults[currentIndex].content.single() as AskUserBlock
                ).askUser!!
                // requestID is tried before id. A prompt that matches neither stays where it is.
                val toolUseMessageIndex =
                    toolUseIndexByRequestId[prompt.requestID] ?: toolUseIndexByRequestId[prompt.id]
                        ?: return@forEach
                resultsByToolUseIndex.getOrPut(toolUseMessageIndex) { mutableListOf() }.add(currentIndex)
                movedResultIndexes.add(currentIndex)
            }

            if (movedResultIndexes.isNotEmpty()) {
                // Each moved prompt is dropped from its old slot and re-emitted right after the
                // message holding its tool use, whether that message came before or after it.
                // Several prompts for one tool use keep their ascending index order.
                withOptionToolResults =
                    buildList(withOptionToolResults.size) {
                        withOptionToolResults.forEachIndexed { messageIndex, message ->
                            if (messageIndex !in movedResultIndexes) {
                                add(message)
                            }
                            resultsByToolUseIndex[messageIndex]?.forEach { resultIndex ->
                                add(withOptionToolResults[resultIndex])
                            }
                        }
                    }
            }
        }
        // Tool results here are messages with a parent tool use id, no tool use id of their own,
        // no content blocks and non-blank text.
        val toolResults =
            withOptionToolResults.filter { message ->
                message.parentToolUseId != null &&
                    message.toolUseId == null &&
                    message.content.isEmpty() &&
                    !message.text.isNullOrBlank()
            }
        // The owner is the first assistant message in the same turn whose toolUseId, or whose
        // toolCalls ids, contain the result's parent id. A result with no owner is left where it
        // is.
        val placements =
            toolResults.mapNotNull { result ->
                val owner =
                    withOptionToolResults.firstOrNull { candidate ->
                        candidate.toolUseId != null &&
                            candidate.role == MessageRole.ASSISTANT &&
                            candidate.turnID == result.turnID &&
                            (
                                candidate.toolUseId == result.parentToolUseId ||
                                    result.parentToolUseId in candidate.toolCalls.toolUseIds
                            )
                    } ?: return@mapNotNull null
                val resultIndex = result.resultIndex
                val hasEarlierResult =
                    resultIndex != null &&
                        owner.toolCalls.results.any {
                            it.toolUseId == result.parentToolUseId && it.resultIndex < resultIndex
                        }
                val ownerSequence = owner.sequenceNumber
                val resultSequence = result.sequenceNumber
                // The result follows its owner if the owner already records a lower result index
                // for the same tool use, or if the result's sequence is higher. For example, owner
                // 5 and result 7 puts the result after; result 3 with no earlier result, or
                // missing sequences, puts it before.
                val isLaterThanOwner =
                    ownerSequence != null && resultSequence != null && ownerSequence < resultSequence
                ToolResultPlacement(result, owner.messageId, hasEarlierResult || isLaterThanOwner)
            }
        if (placements.isEmpty()) {
            return withOptionToolResults
        }
        val placedResultIds = placements.mapTo(HashSet<String>()) { it.message.messageId }
        val resultsBeforeOwner =
            placements.filter { !it.followsOwner }.groupBy({ it.ownerMessageId }, { it.message })
        val resultsAfterOwner =
            placements.filter { it.followsOwner }.groupBy({ it.ownerMessageId }, { it.message })
        // Owners have a toolUseId and placed results have none, so no owner is filtered out here,
        // and every placed result is re-emitted next to its owner.
        return withOptionToolResults
            .filterNot { it.messageId in placedResultIds }
            .flatMap { message ->
                (resultsBeforeOwner[message.messageId] ?: emptyList()) + message +
                    (resultsAfterOwner[message.messageId] ?: emptyList())
            }
    }

    /** The merged timeline in its final order (positions, interrupts, answers and tool results placed). */
    fun sortTimeline(messages: List<Message2>): List<Message2> = reorderMessages(messages)

    /** [items] sorted by their timeline positions, ties broken by [tieBreaker]; unsequenced items go last. */
    fun <T> sortByPosition(items: List<T>, positionOf: (T) -> Position, tieBreaker: (T) -> Comparable<*>?): List<T> =
        items.orderByPosition(positionOf, tieBreaker)

    /**
     * sourceSequence defaults to the message's own sequence number. reorderMessages reaches this
     * through a function reference that takes that default.
     */
    internal fun position(
        message: Message2,
        sourceSequence: Int? = message.sequenceNumber,
    ): Position =
        Position(
            sourceSequence = sourceSequence,
            timelineOrder = message.timelineOrder,
            sourceTimestamp = message.sourceTimestamp,
        )

    // Items without a sequence keep their relative order and go after the sorted ones.
    private fun <T> List<T>.orderByPosition(
        positionOf: (T) -> Position,
        tieBreaker: (T) -> Comparable<*>?,
    ): List<T> {
        // Only sequenced items are sorted; the rest are appended at the end, in input order.
        val sequenced = filter { positionOf(it).sourceSequence != null }
        val comparator =
            Comparator<T> { first, second -> comparePositions(positionOf(first), positionOf(second)) }
        // Runs three passes: the full comparator with the tie-breaker, a regroup by timestamp,
        // then a regroup by order key. The last pass decides: items with an order key end up
        // sorted by it, each carrying the keyless items that followed it in the previous pass.
        val sorted =
            sequenced
                .sortedWith(comparator.thenBy(tieBreaker))
                .sortAnchoredBy { positionOf(it).sourceTimestamp }
                .sortAnchoredBy { positionOf(it).timelineOrder }
        return sorted + filter { positionOf(it).sourceSequence == null }
    }

    // Items without a key stay attached to the keyed item before them; the keyed groups are sorted by key.
    private fun <T> List<T>.sortAnchoredBy(key: (T) -> Comparable<*>?): List<T> {
        val leading = mutableListOf<T>()
        // Each keyed item starts a new group; a keyless item joins the latest group, or leading if
        // no group exists yet.
        val groups = mutableListOf<Pair<Comparable<*>, MutableList<T>>>()
        for (item in this) {
            val value = key(item)
            if (value != null) {
                groups.add(value to mutableListOf(item))
                continue
            }
            (groups.lastOrNull()?.second ?: leading).add(item)
        }
        // For example, keys [null, b, null, a] for items [x, y, z, w] give leading [x] and groups
        // (b: y, z) and (a: w), returned as x, w, y, z. The group sort is stable, so equal keys
        // keep their order.
        return leading +
            groups.sortedWith(compareBy<Pair<Comparable<*>, MutableList<T>>> { it.first }).flatMap { it.second }
    }
}

/*
 * Merges raw conversation messages into one timeline by folding partial, streamed or repeated
 * copies of a message into a single entry. mergeMessages walks the prepared input once, finds
 * earlier entries through a MergeIndex (by identity, request id, source uuid, canonical id,
 * delivery id and tool-use id), and either appends the message or merges it into those entries
 * with mergeMessage, mergeSources or JsonUtil. Entries that are absorbed leave a null slot plus a
 * redirect, so later lookups resolve to the surviving slot. messageKeys, fragmentsOf,
 * blockCanonicalIds and alignFragments derive the identity keys and markdown fragments that drive
 * block-level merging. placeInTimeline does the same owner search for a single message against a
 * finished timeline and also reports where it landed.
 */
package app.model

import app.bot.JsonUtil
import app.sync.MergeIndex
import app.timeline.TimelineInput
import java.util.Locale

object ConversationTimeline {
    /**
     * isRedundant compares these against the lowercased semantic type, so they must stay
     * lowercase.
     */
    val deltaEventTypes: Set<String> =
        setOf("stdout.delta", "stderr.delta", "text_delta", "content_block_delta", "display_pending_snapshot")

    /**
     * Returns the merged timeline, sorted by ConversationTimelineOrdering. Each input message
     * either becomes a new slot or is merged into the earliest slot it matches, and the other
     * matched slots are folded into that one. streamingSnapshotFastMerge selects snapshot-style
     * merging through JsonUtil, incrementalMergeMode lets a merged entry with no user message
     * after it move to the end, and displayAnchors chooses which message id the merged entry
     * shows.
     */
    fun mergeMessages(
        raw: List<Message2>,
        streamingSnapshotFastMerge: Boolean = true,
        incrementalMergeMode: Boolean = false,
        displayAnchors: Set<String> = emptySet(),
    ): List<Message2> {
        // Slots set to null are entries that were merged away; redirects point from them to the
        // survivor, and the final filterNotNull drops them.
        val merged = ArrayList<Message2?>(raw.size)
        val index = MergeIndex()
        val redirects = index.redirects
        // Messages are processed in the order TimelineInput.prepare returns, and each one is
        // registered after placement, so only earlier messages can be matched.
        for (message in TimelineInput.prepare(raw)) {
            val bySourceUuid = index.bySourceUuid
            val byMessageId = index.byMessageId
            val openIndices = index.openIndices
            val blocks = message.content
            val messageId = message.messageId
            val sourceUuid = message.sourceUuid
            val matches = LinkedHashSet<Int>()
            val author = message.author
            // An exact (role, author, messageId) match is taken whether or not the earlier entry
            // is still open.
            val byIdentity = index.byIdentity[Triple(message.role, author, messageId)]
            if (byIdentity != null) {
                for (x in byIdentity) {
                    matches += index.resolve(x)
                }
            }
            // Desktop user messages match any earlier entry with the same request id or source
            // uuid, open or not.
            if (ConversationTimelineOrdering.isDesktopUserMessage(message)) {
                val byRequest = byMessageId[messageId]
                if (byRequest != null) {
                    for (x in byRequest) {
                        matches += index.resolve(x)
                    }
                }
                if (sourceUuid != null) {
                    val bySource = bySourceUuid[sourceUuid]
                    if (bySource != null) {
                        for (x in bySource) {
                            matches += index.resolve(x)
                        }
                    }
                }
            } else {
                // Other messages only match entries that are still open, either directly or
                // through their redirect target; the resolved index is kept, not the raw one.
                val byRequest = byMessageId[messageId]
                if (byRequest != null) {
                    for (x in byRequest) {
                        if (openIndices.contains(x) || openIndices.contains(index.resolve(x))) {
                            matches += index.resolve(x)
                        }
                    }
                }
                if (sourceUuid != null) {
                    val bySource = bySourceUuid[sourceUuid]
                    if (bySource != null) {
                        for (x in bySource) {
                            if (openIndices.contains(x) || openIndices.contains(index.resolve(x))) {
                                matches += index.resolve(x)
                            }
                        }
                    }
                }
            }
            // Only assistant replies also match by canonical id, delivery id and tool-use id.
            // These keys are scoped by author, so replies from different authors never join here.
            if (isAssistantReply(message)) {
                val keys = messageKeys(message)
                for (id in keys.canonicalIDs) {
                    val found = index.byCanonicalId[Pair(author, id)]
                    if (found != null) {
                        for (x in found) {
                            matches += index.resolve(x)
                        }
                    }
                }
                for (t in keys.deliveryIDs) {
                    val found = index.byDeliveryId[Pair(author, t)]
                    if (found != null) {
                        for (x in found) {
                            matches += index.resolve(x)
                        }
                    }
                }
                for (tool in toolUseIds(message)) {
                    val found = index.byToolUseId[Pair(author, tool)]
                    if (found != null) {
                        for (x in found) {
                            matches += index.resolve(x)
                        }
                    }
                }
            }
            // Ascending order puts the earliest slot first, and that slot becomes the in-place
            // target further down.
            var targets = matches.sorted()
            // Collects the targets that share at least one delivery id with the incoming message.
            // Targets with no delivery ids are skipped.
            val originTargets = ArrayList<Int>()
            for (target in targets) {
                val existing = merged[target]
                val existingOrigins = messageKeys(existing!!).deliveryIDs
                if (existingOrigins.isEmpty()) {
                    continue
                }
                for (s in existingOrigins) {
                    val incomingOrigins = messageKeys(message).deliveryIDs
                    if (!incomingOrigins.contains(s)) {
                        continue
                    }
                    originTargets.add(target)
                    break
                }
            }
            // With several owners of which one is already large, only one of them is kept
            if (targets.size > 1) {
                if (targets.isNotEmpty()) {
                    // A slot counts as large once contentWeight reaches 256. For example, a target
                    // with 300 blocks trims a three-target match to the delivery-sharing targets,
                    // or to the first target if none share one.
                    var largeEnough = false
                    for (target in targets) {
                        if (contentWeight(merged[target]!!) >= 256) {
                            largeEnough = true
                            break
                        }
                    }
                    if (largeEnough) {
                        targets = if (originTargets.isEmpty()) {
                            targets.take(1)
                        } else {
                            originTargets
                        }
                    }
                }
            }
            // A single target that shares no delivery with the message is only merged while the
            // combined weight stays at or below 256.
            if (targets.size == 1 && originTargets.isEmpty()) {
                val onlyTarget = targets.single()
                val weight = contentWeight(merged[onlyTarget]!!)
                // For example, an existing entry of weight 200 and a message of weight 60 give
                // 260, so the message is appended as its own entry rather than merged.
                if (contentWeight(message) + weight > 256) {
                    merged.add(message)
                    index.register(message, merged.lastIndex)
                    continue
                }
            }
            if (targets.isNotEmpty()) {
                // Relies on every resolved index pointing at a non-null slot; the `!!` calls throw
                // a NullPointerException otherwise.
                val inPlaceIndex = targets.first()
                var base = merged[inPlaceIndex]!!
                // Folds the later targets into the first one. Each of them is tombstoned and
                // redirected, so later lookups of those positions land on inPlaceIndex.
                for (pos in targets.drop(1)) {
                    base = mergeMessage(base, merged[pos]!!)
                    merged[pos] = null
                    redirects[pos] = inPlaceIndex
                }
                val anchor = base.messageId
                val sourceRequests = messageKeys(base).deliveryIDs
                val targetRequests = messageKeys(message).deliveryIDs
                // Computed before any merge, because it compares the message's canonical id and
                // timestamp against the combined base.
                val incomingIsUpdate = isUpdateOf(base, message)
                val merged2: Message2
                // When both sides are assistant replies, the checks below run in order: full
                // superset, snapshot merge covering all base deliveries, source-only merge, then
                // block-level merge.
                if (isAssistantReply(message) && isAssistantReply(base)) {
                    // The message can only replace the base if fast merge is on, it is an update
                    // of the base per isUpdateOf, and it carries content blocks.
                    val canMergeBlocks = streamingSnapshotFastMerge && incomingIsUpdate && blocks.isNotEmpty()
                    val messageIsFullySuperset = canMergeBlocks &&
                        if (message.identity.canonicalSnapshotIDs.isNotEmpty()) {
                            val existingGroups = groupContentBlocks(base)
                            val incomingGroups = groupContentBlocks(message)
                            // If any base markdown block has no single canonical id, the check
                            // fails. This includes the case where the base's fragments don't line
                            // up with its blocks, because blockCanonicalIds then returns an empty
                            // map. Otherwise every (canonical id, text) group must occur at least
                            // as often in the message.
                            existingGroups.keys.all { it.first != null } &&
                                existingGroups.all { (key, count) -> (incomingGroups[key] ?: 0) >= count }
                        } else {
                            // Without snapshot ids, the message is a superset when every trimmed
                            // markdown text of the base also appears among its own, ignoring how
                            // many times each occurs.
                            markdownTexts(message).containsAll(markdownTexts(base))
                        }
                    if (messageIsFullySuperset) {
                        // The message is passed as the base, so its blocks lead the merge. Tool
                        // blocks are kept together and the update flag is set.
                        merged2 = mergeMessage(message, base, true, true)
                    } else if (streamingSnapshotFastMerge && targetRequests.containsAll(sourceRequests) && blocks.isNotEmpty()) {
                        // The snapshot merge result keeps the base's message id and takes the
                        // message's markdown fragments as its own.
                        val baseMessage = JsonUtil.mergeSnapshot(base, message)
                        merged2 = baseMessage.copy(
                            messageId = base.messageId,
                            identity = baseMessage.identity.copy(
                                markdownFragments = fragmentsOf(message),
                            ),
                        )
                    } else if (!streamingSnapshotFastMerge && sourceRequests.containsAll(targetRequests)) {
                        // The message's deliveries are already covered by the base, so only
                        // timestamps, order, label and identity keys are merged, not content.
                        merged2 = mergeSources(base, message)
                    } else {
                        // Falls back to a block-level merge. The update flag decides deduplication
                        // and how thinking text is combined.
                        merged2 = mergeMessage(base, message, isUpdate = incomingIsUpdate)
                    }
                } else if (streamingSnapshotFastMerge) {
                    // Non-assistant pairs use the snapshot merge whenever fast merge is on.
                    merged2 = JsonUtil.mergeSnapshot(base, message)
                } else {
                    // With fast merge off, content is only combined when the base kept the same
                    // message id; otherwise the base content stays unchanged.
                    val sameIdMerge = if (anchor == messageId) {
                        JsonUtil.mergeContent(message, base)
                    } else {
                        null
                    }
                    val target = if (sameIdMerge != null) {
                        base.copy(content = sameIdMerge.content)
                    } else base
                    merged2 = mergeSources(target, message)
                }
                // The base's id is checked before the message's. For example, with base id "a",
                // message id "b" and displayAnchors {"b"}, the merged entry is shown as "b".
                val selected = listOf(anchor, messageId).firstOrNull { it in displayAnchors }
                val messageResult = if (selected == null || merged2.messageId == selected) merged2 else {
                    merged2.copy(messageId = selected)
                }
                // In incremental mode a message with no user turn after it moves to the end
                val replaceTailMessage = incrementalMergeMode && merged.subList(
                    inPlaceIndex + 1,
                    merged.size,
                ).none { it?.role == MessageRole.USER }
                // For example, with slots [user, assistant(target), assistant] the target is
                // tombstoned, the result goes to the end, and the old slot redirects there. With
                // [assistant(target), user] it stays in place.
                if (replaceTailMessage) {
                    merged[inPlaceIndex] = null
                    merged.add(messageResult)
                    redirects[inPlaceIndex] = merged.lastIndex
                    index.register(messageResult, merged.lastIndex)
                } else {
                    merged[inPlaceIndex] = messageResult
                    index.register(messageResult, inPlaceIndex)
                }
            } else {
                // No match: the message opens a new slot at the end.
                merged.add(message)
                index.register(message, merged.lastIndex)
            }
        }
        // Tombstones are dropped before sorting, so the slot positions used during merging do not
        // survive into the result.
        return ConversationTimelineOrdering.sortTimeline(merged.filterNotNull())
    }

    /**
     * Builds the identity keys that the matching and merging code compares. Stored identity sets
     * are combined with keys derived from the message itself.
     */
    fun messageKeys(message: Message2): ConversationMessageIdentity {
        val identity = message.identity
        // A blank canonicalMessageId adds no key.
        val canonicalIds = identity.canonicalIDs +
            listOfNotNull(message.canonicalMessageId?.takeUnless { it.isBlank() })
        val blocks = message.content
        // Exactly one derived delivery form applies. For example, sourceUuid "u1" gives
        // {"uuid:u1"}. Without a uuid, a message made only of tool-use blocks A and B gives
        // {"tool:A", "tool:B"}. Any other message gives {"event:<messageId>"}.
        val deliveryIds: Set<String> = run {
            val deliveryID: String? = message.sourceUuid?.takeIf { it.isNotBlank() }
            if (deliveryID != null) {
                setOf("uuid:$deliveryID")
            } else if (blocks.isNotEmpty() && blocks.all { it is ToolUseBlock }) {
                // Tool uses with blank ids are skipped by toolUseIds, so an all-blank tool message
                // derives no delivery key here.
                toolUseIds(message).mapTo(HashSet()) { "tool:$it" }
            } else {
                setOf("event:${message.messageId}")
            }
        }
        // Only canonical ids, delivery ids and source timestamps are extended. The remaining
        // fields are copied from the stored identity.
        return ConversationMessageIdentity(
            canonicalIDs = canonicalIds,
            deliveryIDs = identity.deliveryIDs + deliveryIds,
            markdownFragments = identity.markdownFragments,
            sourceTimestamps = identity.sourceTimestamps + listOfNotNull(message.sourceTimestamp),
            claimedThinkingBlocks = identity.claimedThinkingBlocks,
            supersededStreamingMessageIDs = identity.supersededStreamingMessageIDs,
            canonicalSnapshotIDs = identity.canonicalSnapshotIDs,
        )
    }

    /**
     * True when message is a streaming delta that target already shows. It must share role, author
     * and a non-blank canonical id with other, must not be sequenced after other, and its trimmed
     * text must occur inside one of target's markdown blocks. For example, delta "Hel" with
     * sequence 3, other with sequence 5, and target block "Hello" gives true.
     */
    fun isRedundant(message: Message2, other: Message2, target: Message2): Boolean {
        val semanticType = message.semanticType
        if (deltaEventTypes.contains(semanticType?.lowercase(Locale.ROOT))) {
            if (message.role == other.role && message.author == other.author) {
                val otherCanonicalId = other.canonicalMessageId
                if (otherCanonicalId?.takeIf { it.isNotBlank() } != null) {
                    if (message.canonicalMessageId == otherCanonicalId) {
                        val sequence = message.sequenceNumber
                        val otherSequence = other.sequenceNumber
                        // A missing sequence number on either side does not block the check.
                        if (sequence == null || otherSequence == null || sequence <= otherSequence) {
                            val delta = message.displayText().trim()
                            if (delta.isNotEmpty()) {
                                // An empty delta is never redundant, because any block text would
                                // contain it.
                                return target.content.any { it is MarkdownBlock && it.text.trim().contains(delta) }
                            }
                        }
                    }
                }
            }
        }
        return false
    }

    /**
     * Decides which assistant messages count as real replies. Streaming and delta events are
     * excluded, and so are messages with a tool-use placeholder.
     */
    fun isAssistantReply(message: Message2): Boolean {
        if (message.role == MessageRole.ASSISTANT) {
            val semanticType = message.semanticType
            val lowercase = semanticType?.lowercase(Locale.ROOT)
            // "display_pending_snapshot" does not end with "delta", so it needs its own test. For
            // example, "assistant.stream" and "text_delta" both return false.
            if (lowercase == "display_pending_snapshot" || lowercase?.endsWith("delta") == true || lowercase?.contains(
                    "stream",
                ) == true
            ) {
                return false
            }
            // Checked before the type whitelist, so a placeholder tool use excludes a message even
            // if its type is "assistant".
            if (message.content.any { it is ToolUseBlock && it.toolUse.isStreamingPlaceholder }) {
                return false
            }
            // A message with an unknown semantic type still counts if it carries at least one tool
            // use with a non-blank id.
            if (lowercase == null || lowercase in setOf(
                    "assistant",
                    "assistant.message",
                    "thinking",
                ) || toolUseIds(message).isNotEmpty()
            ) {
                return true
            }
        }
        return false
    }

    // Canonical id of the fragments behind each markdown block, keyed by block position;
    // empty when the fragments don't add up to the blocks' text
    fun blockCanonicalIds(message: Message2): Map<Int, String?> {
        // Fragments are consumed greedily, in order, across the markdown blocks. Keys are
        // positions in the full content list, so non-markdown blocks get no entry.
        val fragments = fragmentsOf(message)
        val groups = LinkedHashMap<Int, String?>()
        var consumed = 0
        for ((blockIndex, block) in message.content.withIndex()) {
            if (block !is MarkdownBlock) continue
            val text = block.text
            var end = consumed
            var covered = false
            val accum = StringBuilder()
            // For example, fragments "Hel" and "lo" for block "Hello" match after two steps. If
            // the first fragment were "Hello!", its length would exceed the block's and the whole
            // map would be empty.
            while (end < fragments.size) {
                val frag = fragments[end]
                end++
                accum.append(frag.rawText)
                val current = accum.toString().trim()
                if (current == text.trim()) {
                    covered = true
                    break
                }
                if (current.length > text.trim().length) return emptyMap()
            }
            // A block with no remaining fragments, or whose fragments run out before a match, also
            // makes the result empty.
            if (!covered) return emptyMap()
            val fragCanonical = fragments[consumed].canonicalID
            val group = fragments.subList(consumed, end)
            // A block built from fragments with mixed canonical ids maps to null rather than to
            // the first fragment's id.
            groups[blockIndex] = if (group.all { it.canonicalID == fragCanonical }) fragCanonical else null
            consumed = end
        }
        // Leftover fragments after the last block mean the fragments describe more than the
        // blocks, so nothing is returned.
        return if (consumed == fragments.size) groups else emptyMap()
    }

    /**
     * Returns the stored fragments when there are any. Otherwise it synthesizes one fragment per
     * markdown block.
     */
    fun fragmentsOf(message: Message2): List<MarkdownFragment> {
        val identity = message.identity
        val blocks = message.content
        val existingFragments = identity.markdownFragments
        return if (existingFragments.isEmpty()) {
            // Synthesized fragments use the same uuid or event key form as the derived delivery
            // ids in messageKeys.
            val deliveryKey = message.sourceUuid?.takeIf { it.isNotBlank() }?.let { "uuid:$it" }
                ?: "event:${message.messageId}"
            // A canonical id is attached only when the message lists it as a canonical snapshot
            // id.
            val canonicalId = message.canonicalMessageId?.takeIf { it in identity.canonicalSnapshotIDs }
            // ordinal counts markdown blocks only. rawText uses rawBody only when the whole
            // content is exactly one block of any type.
            blocks.filterIsInstance<MarkdownBlock>().mapIndexed { idx, block ->
                MarkdownFragment(
                    deliveryID = deliveryKey,
                    ordinal = idx,
                    rawText = message.rawBody?.takeIf { blocks.size == 1 } ?: block.text,
                    canonicalID = canonicalId,
                )
            }
        } else {
            existingFragments
        }
    }

    /**
     * Merges incoming into base block by block: tool uses are matched by id, markdown is matched
     * through fragments and canonical snapshots, and other blocks are deduplicated by equality. It
     * then combines thinking text, stop reason and sequence numbers, runs mergeSources, and
     * rebuilds the fragment list for the result.
     */
    fun mergeMessage(
        base: Message2,
        incoming: Message2,
        keepToolsTogether: Boolean = false,
        isUpdate: Boolean = false,
    ): Message2 {
        val incomingOrder = incoming.timelineOrder
        val incomingRawBody = incoming.rawBody
        val incomingBlocks = incoming.content
        val incomingIdentity = incoming.identity
        var thinkingText = incoming.thinkingText
        // The message that comes first in the timeline stays the base
        if (incomingOrder != null) {
            // Only applies when both messages have a timeline order; otherwise the argument order
            // decides the base.
            val baseOrder = base.timelineOrder
            if (baseOrder != null && incomingOrder < baseOrder) {
                // The roles are swapped, but the result keeps base's message id and prefers base's
                // source uuid, so callers that look up the entry by its id still find it.
                val merged = mergeMessage(incoming, base, keepToolsTogether, isUpdate)
                return merged.copy(
                    messageId = base.messageId,
                    sourceUuid = base.sourceUuid ?: incoming.sourceUuid,
                )
            }
        }
        val baseThinking = base.thinkingText
        val baseBlocks = base.content
        // Shared delivery controls both where new tool uses go and whether thinking texts are
        // concatenated or replaced.
        val sharesDelivery = messageKeys(base).deliveryIDs.any { it in messageKeys(incoming).deliveryIDs }
        val baseFragments = fragmentsOf(base)
        var incomingFragments = fragmentsOf(incoming)
        // Fragment keys from base mark pieces that are already rendered, so the same delivered
        // piece is not added twice.
        val baseFragmentKeys = HashSet<String>()
        for (f in baseFragments) {
            baseFragmentKeys.add(f.toDeliveryKey())
        }
        val baseDeliveryIds = messageKeys(base).deliveryIDs
        val mergedBlocks = ArrayList<MessagePart>(baseBlocks)
        // Starts from the base's raw body, or its display text, so appended fragments extend what
        // is already shown.
        var rawBody: String? = base.rawBody ?: base.displayText()
        // Positions of the base blocks that belong to each canonical snapshot of the incoming message
        val importedSnapshots: Map<String, List<Int>> = if (incomingIdentity.canonicalSnapshotIDs.isEmpty()) {
            emptyMap()
        } else {
            // Maps each incoming snapshot id to the base block positions built from that snapshot.
            // Positions are taken in content order.
            val canonicalIds = blockCanonicalIds(base)
            incomingIdentity.canonicalSnapshotIDs.associateWith { snapshotId ->
                baseBlocks.indices.filter { canonicalIds[it] == snapshotId }
            }
        }
        // Counts how many incoming blocks of each snapshot have been matched, so the n-th incoming
        // block pairs with the n-th base position.
        val importedCanonicalCursor = LinkedHashMap<String, Int>()
        // Index of the next unused incoming fragment. Each incoming markdown block consumes
        // fragments from here.
        var fragmentCursor = 0
        // Set when an incoming single block replaces the base's single block. The incoming
        // fragments are then kept as they are.
        var replacedSingleBlock = false
        for (block in incomingBlocks) {
            when (block) {
                is ToolUseBlock -> {
                    // A tool use with a known id is merged in place through JsonUtil.mergeToolUse;
                    // its position does not change.
                    val foundExistingIndex = mergedBlocks
                        .indexOfFirst { it is ToolUseBlock && it.toolUse.id == block.toolUse.id }
                    if (foundExistingIndex < 0) {
                        val lastToolIndex = mergedBlocks.indexOfLast { it is ToolUseBlock }
                        // For example, with [Tool A, Text] and a new Tool B, shared delivery or
                        // keepToolsTogether gives [A, B, Text]; otherwise B is appended after
                        // Text.
                        val insertIndex = if ((sharesDelivery || keepToolsTogether) && lastToolIndex >= 0 &&
                            mergedBlocks.drop(lastToolIndex + 1).any { it is MarkdownBlock }
                        ) {
                            lastToolIndex + 1
                        } else {
                            mergedBlocks.size
                        }
                        mergedBlocks.add(insertIndex, block)
                    } else {
                        val existingToolUse = (mergedBlocks[foundExistingIndex] as ToolUseBlock).toolUse
                        mergedBlocks[foundExistingIndex] = ToolUseBlock(
                            JsonUtil.mergeToolUse(existingToolUse, block.toolUse),
                        )
                    }
                }
                is MarkdownBlock -> {
                    // Collects the incoming fragments that make up this block. If no prefix
                    // matches, all remaining fragments are taken.
                    val incomingFragmentsRendering = ArrayList<MarkdownFragment>()
                    val accumulated = StringBuilder()
                    var end = fragmentCursor
                    while (end < incomingFragments.size) {
                        val fragment = incomingFragments[end]
                        end++
                        incomingFragmentsRendering += fragment
                        accumulated.append(fragment.rawText)
                        if (accumulated.toString().trim() == block.text.trim()) {
                            break
                        }
                    }
                    // The block is matched to a base snapshot block only when all its fragments
                    // share the first fragment's canonical id and base has blocks from that
                    // snapshot.
                    val canonicalId = incomingFragmentsRendering.firstOrNull()?.canonicalID
                    val targetSnapshotIndex: Int? =
                        if (canonicalId != null && importedSnapshots.containsKey(canonicalId) &&
                            incomingFragmentsRendering.all { it.canonicalID == canonicalId }
                        ) {
                            val importedOccurrence = importedCanonicalCursor[canonicalId] ?: 0
                            importedCanonicalCursor[canonicalId] = importedOccurrence + 1
                            importedSnapshots.getValue(canonicalId).getOrNull(importedOccurrence)
                        } else {
                            null
                        }
                    // A longer incoming snapshot replaces the base block. If the base block
                    // already contains the incoming text, it is kept and the incoming block counts
                    // as handled.
                    val finalizedMatch = if (targetSnapshotIndex != null) {
                        val activeText = (mergedBlocks[targetSnapshotIndex] as MarkdownBlock).text
                        if (block.text.contains(activeText)) {
                            mergedBlocks[targetSnapshotIndex] = block
                            true
                        } else {
                            activeText.contains(block.text)
                        }
                    } else {
                        false
                    }
                    if (finalizedMatch) {
                        // If the replaced block is now the only content, rawBody follows the
                        // incoming raw body.
                        if (mergedBlocks.size == 1 && mergedBlocks.single() == block) {
                            rawBody = incomingRawBody ?: block.text
                        }
                        fragmentCursor = end
                        continue
                    }
                    // For updates without snapshot matching, a block whose trimmed text already
                    // exists in base adds nothing.
                    val semanticFallbackDedup = isUpdate && importedSnapshots.isEmpty() &&
                        mergedBlocks.any { it is MarkdownBlock && it.text.trim() == block.text.trim() }
                    val pendingFields = if (semanticFallbackDedup) emptyList() else incomingFragmentsRendering.filter {
                        // Fragments from deliveries base has never seen are kept. Fragments from a
                        // known delivery are kept only when base already has pieces of that
                        // delivery and not this one. A known delivery with no base fragments is
                        // dropped.
                        if (it.deliveryID in baseDeliveryIds) {
                            it.toDeliveryKey() !in baseFragmentKeys &&
                                baseFragments.any { c -> c.deliveryID == it.deliveryID }
                        } else true
                    }
                    if (pendingFields.isNotEmpty()) {
                        // For example, base raw body "Hello " and a new fragment "world" from the
                        // same delivery give a single block "Hello world" when both sides have one
                        // block. Otherwise the joined text becomes a new block.
                        val pendingMerge = pendingFields.joinToString("") { it.rawText }
                        if (mergedBlocks.size == 1 && mergedBlocks[0] is MarkdownBlock && incomingBlocks.size == 1) {
                            rawBody = rawBody + pendingMerge
                            mergedBlocks[0] = MarkdownBlock(rawBody.trim())
                        } else {
                            mergedBlocks += MarkdownBlock(pendingMerge.trim())
                        }
                    } else if (!semanticFallbackDedup && baseFragments.size == 1 && incomingFragments.size == 1 &&
                        mergedBlocks.size == 1 && mergedBlocks[0] is MarkdownBlock &&
                        block.text.contains((mergedBlocks[0] as MarkdownBlock).text)
                    ) {
                        // A growing single-block snapshot, for example base "Hel" and incoming
                        // "Hello", replaces the base block instead of appending.
                        mergedBlocks[0] = block
                        rawBody = incomingRawBody ?: block.text
                        replacedSingleBlock = true
                    }
                    fragmentCursor = end
                }
                else -> if (block !in mergedBlocks) mergedBlocks += block
            }
        }
        // rawBody only describes a message made of a single markdown block, so it is cleared for
        // any other shape.
        if (mergedBlocks.size != 1 || mergedBlocks[0] !is MarkdownBlock) {
            rawBody = null
        }
        // If base has no thinking text, the incoming text is kept as it is.
        if (baseThinking != null) {
            thinkingText = if (thinkingText != null) {
                // Unrelated messages get both thinking texts joined with a blank line. For related
                // ones the incoming text wins only if it contains the base text; otherwise the
                // base text is kept.
                if (!sharesDelivery && !isUpdate) {
                    baseThinking + "\n\n" + thinkingText
                } else if (!thinkingText.contains(baseThinking)) {
                    baseThinking
                } else {
                    thinkingText
                }
            } else baseThinking
        }
        // The stop reason of base wins. The result takes the larger of the two sequence numbers
        // and the smaller of the two end-turn sequence numbers.
        val mergedMessage = mergeSources(
            base.copy(
                content = mergedBlocks,
                stopReason = base.stopReason ?: incoming.stopReason,
                sequenceNumber = listOfNotNull(base.sequenceNumber, incoming.sequenceNumber).maxOrNull(),
                rawBody = rawBody,
                thinkingText = thinkingText,
                endTurnSequenceNumber = listOfNotNull(base.endTurnSequenceNumber, incoming.endTurnSequenceNumber).minOrNull(),
            ),
            base,
            incoming,
        )
        // The fragment list is rebuilt from base then incoming, deduplicated by delivery key, then
        // aligned to the merged blocks. Alignment drops fragments that no longer spell any block.
        if (!replacedSingleBlock) {
            val seen = HashSet<String>()
            val distinctFragments = ArrayList<MarkdownFragment>()
            for (fragment in baseFragments + incomingFragments) {
                if (seen.add(fragment.toDeliveryKey())) {
                    distinctFragments.add(fragment)
                }
            }
            incomingFragments = alignFragments(mergedMessage, distinctFragments)
        }
        // The fragment list replaces whatever mergeSources stored, so the final fragments match
        // the merged content.
        return mergedMessage.copy(
            identity = mergedMessage.identity.copy(markdownFragments = incomingFragments),
        )
    }

    /**
     * Places one assistant reply into an existing timeline. It either merges the reply into a
     * related owner or inserts it at an ordered position. Returns null for non-assistant replies,
     * for an owner that already has the message's id, or when no position can be derived.
     */
    fun placeInTimeline(message: Message2, timeline: ArrayList<Message2>): TimelinePlacement? {
        val timelineOrder = message.timelineOrder
        val sourceUuid = message.sourceUuid
        val canonicalId = message.canonicalMessageId
        val messageId = message.messageId
        // Non-assistant messages skip both branches and get null.
        if (isAssistantReply(message)) {
            val candidates = ArrayList<Int>()
            for (i in timeline.indices) {
                val candidate = timeline[i]
                // Candidates must share role and author. Same-id entries qualify directly; other
                // entries qualify only if both sides are replies sharing a canonical, delivery or
                // tool-use id.
                if (candidate.role != message.role || candidate.author != message.author) continue
                if (candidate.messageId != messageId) {
                    if (!isAssistantReply(candidate) || !isAssistantReply(message)) continue
                    val candidateKeys = messageKeys(candidate)
                    val incomingKeys = messageKeys(message)
                    val related = candidateKeys.canonicalIDs.any { it in incomingKeys.canonicalIDs } ||
                        candidateKeys.deliveryIDs.any { it in incomingKeys.deliveryIDs } ||
                        toolUseIds(candidate).any { it in toolUseIds(message) }
                    if (!related) continue
                }
                candidates.add(i)
            }
            // The earliest candidate owns the merge.
            val ownerIndex = candidates.firstOrNull() ?: -1
            if (ownerIndex >= 0) {
                val owner = timeline[ownerIndex]
                val ownerSourceUuid = owner.sourceUuid
                if (owner.messageId != messageId) {
                    // The checks below are the reasons that allow merging into an owner with a
                    // different id.
                    val isUpdate = isUpdateOf(owner, message)
                    // A user message after the owner means the reply belongs to an earlier turn.
                    val userAfter = timeline.drop(ownerIndex + 1).any { it.role == MessageRole.USER }
                    // True when the owner already lists the message's canonical id as one of its
                    // keys, without it being the owner's current canonical id.
                    val canonicalMoved = canonicalId != null && canonicalId != owner.canonicalMessageId &&
                        messageKeys(owner).canonicalIDs.contains(canonicalId)
                    val sharedDelivery = sourceUuid != ownerSourceUuid &&
                        messageKeys(owner).deliveryIDs.any { it in messageKeys(message).deliveryIDs }
                    val sharedMultiDelivery = messageKeys(owner).deliveryIDs.size > 1 &&
                        messageKeys(owner).deliveryIDs.any { it in messageKeys(message).deliveryIDs }
                    val sharedTool = toolUseIds(message).any { it in toolUseIds(owner) }
                    val sameSource = sourceUuid != null && sourceUuid == ownerSourceUuid
                    // The first clause rejects the plain case of one candidate from the same
                    // source with no other signal. The second requires a positive reason. For
                    // example, one candidate from another source related only by an equal
                    // canonical id gives null.
                    if ((candidates.size != 1 || userAfter || canonicalMoved || sharedDelivery || sharedMultiDelivery ||
                            isUpdate || !sameSource) &&
                        (isUpdate || candidates.size > 1 || userAfter || canonicalMoved || sharedDelivery ||
                            sharedMultiDelivery || sharedTool)
                    ) {
                        // All candidates are folded into the owner before the message is merged,
                        // with tool blocks kept together.
                        var combined = owner
                        for (i in candidates.drop(1)) {
                            combined = mergeMessage(combined, timeline[i])
                        }
                        // The merged owner keeps the owner's message id, even if mergeMessage
                        // swaps base and incoming by timeline order.
                        val mergedOwner = mergeMessage(combined, message, true, isUpdate)
                        val placed = ArrayList<Message2>()
                        var removed = 0
                        // Rebuilds the timeline: the owner slot holds the merged entry, other
                        // candidates and same-id items are dropped, and delta items already shown
                        // by the merged owner are dropped.
                        for ((i, item) in timeline.withIndex()) {
                            val kept: Message2? = if (i == ownerIndex) {
                                mergedOwner
                            } else if (!candidates.contains(i) && item.messageId != messageId) {
                                if (isRedundant(item, message, mergedOwner)) {
                                    removed++
                                    null
                                } else {
                                    item
                                }
                            } else {
                                null
                            }
                            if (kept != null) {
                                placed.add(kept)
                            }
                        }
                        // Found by the owner's id, which the merged owner keeps.
                        val newIndex = placed.indexOfFirst { it.messageId == owner.messageId }
                        // The reason label records which evidence made this a merge: canonical
                        // snapshot, history update or known owner.
                        val reason = if (isUpdate && message.identity.canonicalSnapshotIDs.contains(canonicalId)) {
                            "canonical_snapshot"
                        } else if (isUpdate) {
                            "history_owner"
                        } else {
                            "known_owner"
                        }
                        return TimelinePlacement(placed, newIndex, reason, true, removed)
                    }
                }
            } else {
                // Without an owner, deltas that the new message already covers are removed first,
                // with the message itself as the target.
                val remaining = ArrayList<Message2>()
                for (item in timeline) {
                    if (!isRedundant(item, message, message)) {
                        remaining.add(item)
                    }
                }
                // A position is only derived when the message has a sequence number plus a
                // timeline order or a source timestamp.
                val insertIndex: Int? =
                    if (message.sequenceNumber != null && (timelineOrder != null || message.sourceTimestamp != null)) {
                        val ordered = ConversationTimelineOrdering.sortByPosition(
                            remaining + message,
                            ConversationTimelineOrdering::position,
                        ) { it.messageId }
                        // Index of the message within the remaining list sorted together with it.
                        val position = ordered.indexOf(message)
                        // Without a timeline order, the message goes just before the next
                        // sequenced item after it. If there is none, no position is returned.
                        if (timelineOrder == null) {
                            val next = ordered.drop(position + 1).firstOrNull { it.sequenceNumber != null }
                            if (next != null) remaining.indexOf(next).takeIf { it >= 0 } else null
                        } else {
                            // With a timeline order, a sorted position equal to remaining.size
                            // means "last", and that yields no placement.
                            if (position >= 0 && position < remaining.size) position else null
                        }
                    } else {
                        null
                    }
                if (insertIndex != null) {
                    val reason = if (timelineOrder != null) "timeline_order_anchor" else "content_time_anchor"
                    val placed = ArrayList(remaining)
                    placed.add(insertIndex, message)
                    // Here the removed count is every item the redundancy filter dropped.
                    return TimelinePlacement(placed, insertIndex, reason, false, timeline.size - remaining.size)
                }
            }
        }
        return null
    }

    /**
     * Merges metadata from sources into result: the source timestamp, the smallest timeline order
     * and an origin label. For assistant messages it also merges identity keys and fragments.
     * Content blocks are never changed here.
     */
    fun mergeSources(result: Message2, vararg sources: Message2): Message2 {
        var message = result
        val originLabel = result.originLabel
        val sourceTimestamp = result.sourceTimestamp
        val allMessages = listOf(result) + sources
        // The timestamp of the first desktop user message wins
        val newSourceTimestamp = allMessages.firstOrNull { ConversationTimelineOrdering.isDesktopUserMessage(it) }
            ?.sourceTimestamp ?: sourceTimestamp
        // For example, result order 5 and source orders 3 and null give 3. If no message has an
        // order, the result becomes null.
        val newTimelineOrder = allMessages.mapNotNull { it.timelineOrder }.minOrNull()
        // A missing label is only filled in when all sources agree on one
        val newOriginLabel = originLabel ?: allMessages.mapNotNull { it.originLabel }.distinct().singleOrNull()
        // The copy is only made when one of the three fields changes.
        if (newSourceTimestamp != sourceTimestamp || newTimelineOrder != result.timelineOrder || newOriginLabel != originLabel) {
            message = result.copy(
                sourceTimestamp = newSourceTimestamp,
                timelineOrder = newTimelineOrder,
                originLabel = newOriginLabel,
            )
        }
        // Non-assistant messages keep their stored identity unchanged.
        if (message.role != MessageRole.ASSISTANT) return message
        // The derived keys, not just the stored identity, are the starting point. Any update
        // written below therefore also stores the derived uuid, tool or event keys.
        val originalIdentity = messageKeys(message)
        var merged = originalIdentity
        // Every set of identity keys from each source is unioned into the merged identity.
        // Markdown fragments are handled separately below.
        for (source in sources) {
            val keys = messageKeys(source)
            merged = merged.copy(
                canonicalIDs = merged.canonicalIDs + keys.canonicalIDs,
                deliveryIDs = merged.deliveryIDs + keys.deliveryIDs,
                sourceTimestamps = merged.sourceTimestamps + keys.sourceTimestamps,
                claimedThinkingBlocks = merged.claimedThinkingBlocks + keys.claimedThinkingBlocks,
                supersededStreamingMessageIDs = merged.supersededStreamingMessageIDs + keys.supersededStreamingMessageIDs,
                canonicalSnapshotIDs = merged.canonicalSnapshotIDs + keys.canonicalSnapshotIDs,
            )
        }
        val mergedTimestamps = merged.sourceTimestamps
        // When only timestamps differ and there are no stored fragments, the stored identity is
        // kept and at most its timestamps are replaced.
        if (merged.copy(sourceTimestamps = originalIdentity.sourceTimestamps) == originalIdentity &&
            message.identity.markdownFragments.isEmpty()
        ) {
            if (mergedTimestamps == originalIdentity.sourceTimestamps) return message
            return message.copy(
                identity = message.identity.copy(
                    sourceTimestamps = merged.sourceTimestamps,
                ),
            )
        }
        // With several sources the fragments come from the sources only. With one source, result's
        // own fragments come first.
        val collected: List<Message2> = if (sources.size > 1) {
            sources.toList()
        } else listOf(message) + sources
        val importedFragmentList = ArrayList<MarkdownFragment>()
        for (source in collected) {
            importedFragmentList.addAll(fragmentsOf(source))
        }
        // Fragments are deduplicated by delivery key, keeping the first occurrence, then aligned
        // to the message's blocks.
        val distinctFragmentList = ArrayList<MarkdownFragment>()
        val seenDeliveryKeys = HashSet<String>()
        for (fragment in importedFragmentList) {
            if (seenDeliveryKeys.add(fragment.toDeliveryKey())) {
                distinctFragmentList.add(fragment)
            }
        }
        return message.copy(
            identity = merged.copy(
                markdownFragments = alignFragments(message, distinctFragmentList),
            ),
        )
    }

    /**
     * A size measure for the 256 threshold in mergeMessages. For example, 3 blocks and 5 delivery
     * ids give 5.
     */
    fun contentWeight(message: Message2): Int = maxOf(message.content.size, messageKeys(message).deliveryIDs.size)

    // How often each (canonical id, trimmed text) pair occurs among the markdown blocks
    fun groupContentBlocks(message: Message2): Map<Pair<String?, String>, Int> {
        // If the fragments don't line up with the blocks, every key gets a null canonical id.
        val canonicalIds = blockCanonicalIds(message)
        val keys = ArrayList<Pair<String?, String>>()
        for ((i, block) in message.content.withIndex()) {
            if (block is MarkdownBlock) {
                keys.add(Pair(canonicalIds[i], block.text.trim()))
            }
        }
        // For example, two blocks "A" from snapshot c1 give {(c1, "A"): 2}.
        return keys.groupingBy { it }.eachCount()
    }

    /**
     * Returns the distinct non-blank tool-use ids, with no order.
     */
    fun toolUseIds(message: Message2): HashSet<String> {
        val out = HashSet<String>()
        for (block in message.content) {
            if (block is ToolUseBlock) {
                val id = block.toolUse.id
                // Blank ids are skipped, so such tool uses never match by id.
                if (!id.isBlank()) out += id
            }
        }
        return out
    }

    // Keeps the fragments that, joined in order, spell out the message's markdown blocks
    fun alignFragments(message: Message2, fragments: ArrayList<MarkdownFragment>): ArrayList<MarkdownFragment> {
        // Each markdown block claims the first contiguous run of fragments, at or after the
        // previous match, whose joined trimmed text equals the block's trimmed text.
        val out = ArrayList<MarkdownFragment>()
        val markdownBlocks = message.content.filterIsInstance<MarkdownBlock>()
        var start = 0
        // For example, fragments ["x", "Hel", "lo"] and block "Hello": runs starting at "x"
        // overshoot, the run starting at "Hel" matches, and the output is ["Hel", "lo"].
        blocks@ for (block in markdownBlocks) {
            val expected = block.text.trim()
            // Fragments skipped before a match are dropped. A block with no matching run adds
            // nothing and leaves start unchanged for the next block.
            for (from in start until fragments.size) {
                val builder = StringBuilder()
                for (to in from until fragments.size) {
                    builder.append(fragments[to].rawText)
                    val text = builder.toString().trim()
                    if (text == expected) {
                        start = to + 1
                        out.addAll(fragments.subList(from, start))
                        continue@blocks
                    }
                    // Trimmed text longer than the target cannot shrink again, so the search moves
                    // to the next starting fragment.
                    if (text.length > expected.length) {
                        break
                    }
                }
            }
        }
        return out
    }

    /**
     * Trimmed markdown texts in content order. Callers compare them with containsAll, which
     * ignores counts.
     */
    fun markdownTexts(message: Message2): ArrayList<String> =
        message.content.filterIsInstance<MarkdownBlock>().mapTo(ArrayList()) { it.text.trim() }

    /**
     * True when the incoming message is a newer copy of a canonical message that existing already
     * holds. Either incoming lists that id as a canonical snapshot, or incoming brings a source
     * timestamp that existing has not seen yet.
     */
    fun isUpdateOf(existing: Message2, incoming: Message2): Boolean {
        // No non-blank canonical id means no update.
        val messageId = incoming.canonicalMessageId?.takeIf { messageId -> messageId.isNotBlank() } ?: return false
        val keys = messageKeys(existing)
        val timestamps = keys.sourceTimestamps
        if (!keys.canonicalIDs.contains(messageId)) return false
        // A snapshot marker counts as an update regardless of timestamps.
        if (incoming.identity.canonicalSnapshotIDs.contains(messageId)) return true
        val sourceTs = incoming.sourceTimestamp
        // For example, existing timestamps {t1} and incoming t2 give true. Incoming t1, or an
        // existing entry with no timestamps, gives false.
        return sourceTs != null && timestamps.isNotEmpty() && sourceTs !in timestamps
    }

    // Written from WindowMergeCalculator and ChangeSetBuilder.
    /** A page merged with the messages already held; [existingIds] and [mode] are not read (guess). */
    fun merge(messages: List<Message2>, existingIds: Set<String>, mode: Int): List<Message2> = mergeMessages(messages)

    /** An older page merged before the current messages (the flags are not read: guess). */
    fun mergeMessages(
        messages: List<Message2>,
        fillGaps: Boolean,
        expandExecutionTurns: Boolean,
        existingToolCallIds: Collection<String>,
    ): List<Message2> = mergeMessages(messages)

    /** A page merged with the messages before it (DiffEventsJob; the flags and ids are not read: guess). */
    fun mergeMessages(
        messages: List<Message2>,
        fromNetwork: Boolean,
        canonicalize: Boolean,
        preservedThreadIds: Set<String>,
        @Suppress("UNUSED_PARAMETER") marker: Unit = Unit,
    ): List<Message2> = mergeMessages(messages)
}

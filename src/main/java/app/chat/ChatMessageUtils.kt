/*
 * Derives per-row decorations for a chat transcript from its raw messages and its displayed rows.
 * buildChangeSet and computeTurnStops follow one pattern: a first pass over the raw messages
 * tracks the latest user-visible message as the turn anchor and records events per anchor. A
 * second pass over the rows carries that anchor through rows with no visible content, and keys
 * each event to the title of the last row of its turn. partitionTurns instead splits rows at user
 * messages and builds a headline preview, diagnostic text and a citation for each turn.
 * uniqueArtifacts removes delivered files whose path repeats.
 */
@file:JvmName("ChatMessageUtilsKt")
@file:JvmMultifileClass

package app.chat

import app.camera.tasks.QbotSupport
import app.model.ApprovalQueue
import app.model.EnvironmentType
import app.model.EventPayloadSingle
import app.model.Listing
import app.model.MarkdownBlock
import app.model.MergedTools
import app.model.Message2
import app.model.Message3
import app.model.MessageRole
import app.model.ToolUseBlock
import app.model.TurnFailure
import app.model.ArtifactListItem
import app.cytalio.ColumnLists
import app.ui.qbot.toErrorMessageKey

// This part of the chat message helpers holds the change-set, stopped-turn and
// turn-partition logic. Other parts of this file hold the rest of its members,
// among them isThinkingPlaceholder, isUserMessage, asVisibleContent and
// findPendingInputType.

internal fun buildChangeSet(
    rawMessages: List<Message2>,
    conversationItems: List<Listing>,
): ChangeSetResult {
    // With no raw messages there are no anchors or failures, so the empty result is returned
    // before the rows are read.
    if (rawMessages.isEmpty()) return ChangeSetResult()

    // Each banner pairs the user anchor of its turn with the localization key
    // of its failure. Only the first failure after an anchor gets a banner, and
    // a recovery frame drops the banners of the current anchor.
    val banners = mutableListOf<Pair<MessageKey, String>>()
    // Keyed by anchor in insertion order. A recovery leaves this map as it is. A later failure for
    // the same anchor can only get through after a recovery cleared its banner, and it then
    // overwrites the earlier entry.
    val failureByAnchor = linkedMapOf<MessageKey, TurnFailure>()
    // Failures seen before any user-visible message are filed under MessageKey.EMPTY.
    var currentUserAnchor = MessageKey.EMPTY
    for (message in rawMessages) {
        if (QbotSupport.isUserVisibleMessage(message)) {
            currentUserAnchor = MessageKey(message.messageId, message.sourceUuid)
            // User-visible messages only move the anchor; they are never checked for recovery or
            // failure.
            continue
        }
        when {
            // Recovery is tested before failure, so a message carrying both clears the anchor's
            // banners and adds none.
            message.contentBlockRecovery != null ->
                banners.removeAll { banner -> banner.first.matches(currentUserAnchor) }
            message.turnFailure != null -> {
                val failure = message.turnFailure
                // A second failure in the same turn is ignored, which keeps the first failure's
                // key and diagnostic.
                if (banners.any { banner -> banner.first.matches(currentUserAnchor) }) continue
                // The key falls back from the failure code to the status code, and then to the
                // generic turn-failed key when neither maps to an error message key.
                val localizationKey = failure.code.toErrorMessageKey()?.localizationKey
                    ?: failure.statusCode.toErrorMessageKey()?.localizationKey
                    ?: "conversation.turn_failed.generic"
                banners.add(Pair(currentUserAnchor, localizationKey))
                failureByAnchor[currentUserAnchor] = failure
            }
        }
    }

    // Recoveries may have cleared every banner, which also gives the empty result even though
    // failureByAnchor still holds entries.
    if (banners.isEmpty()) return ChangeSetResult()

    // Maps a row title to the localization key of its banner; it is returned as the chips of the
    // result.
    val pathPendingReplacement: MutableMap<String, String> = LinkedHashMap()
    val failureByPlaceholder = linkedMapOf<String, TurnFailure>()
    // Each banner goes to the last row of the turn that follows its user
    // anchor; a row without visible content keeps the anchor of the row before.
    val bannerByToolGroup: MutableMap<Int, String> = mutableMapOf()
    var rowAnchor = MessageKey.EMPTY
    for (item in conversationItems) {
        asVisibleContent(item)?.let { rowAnchor = MessageKey(it.messageId, it.sourceUuid) }
        // indexOfFirst takes the first banner whose anchor matches the anchor carried by this row.
        val bannerIndex = banners.indexOfFirst { banner -> banner.first.matches(rowAnchor) }
        if (bannerIndex >= 0) {
            // Later rows of the same turn overwrite the entry, so the last row is kept: for rows a
            // and b carrying anchor 1 and row c carrying anchor 2, a banner on anchor 1 lands on
            // b.
            bannerByToolGroup[bannerIndex] = item.getTitle()
        }
    }
    for ((index, title) in bannerByToolGroup) {
        // Each decorated title gets its banner's key and, when one was recorded for that anchor,
        // the failure behind it.
        pathPendingReplacement[title] = banners[index].second
        failureByAnchor[banners[index].first]?.let { failure ->
            failureByPlaceholder[title] = failure
        }
    }

    // With no row to decorate, the last banner becomes the stopped-turn
    // placeholder. The failure of the last banner is the stopped diagnostic.
    val stopped = banners.lastOrNull()
    // The placeholder is set only when there are no rows at all. With rows present but none
    // matching, it stays null, while the stopped diagnostic still carries the last banner's
    // failure.
    val stoppedPlaceholder = banners.lastOrNull()
        ?.second
        ?.takeIf { pathPendingReplacement.isEmpty() && conversationItems.isEmpty() }
    return ChangeSetResult(
        chips = pathPendingReplacement,
        stoppedPlaceholder = stoppedPlaceholder,
        turnFailureBySummaryId = failureByPlaceholder,
        stoppedDiagnostic = stopped?.let { failureByAnchor[it.first] },
    )
}

// Delivered files in message order, one per session path.
internal fun uniqueArtifacts(messages: List<Any>, deviceMode: EnvironmentType?): ArrayList<ArtifactListItem> {
    // seen.add returns false for a path already taken, so the first file for each path wins and
    // later duplicates are dropped.
    val seen = mutableSetOf<String>()
    val result = ArrayList<ArtifactListItem>()
    for (fileInfo in DeliveredFileResolver.deliveredFiles(messages, deviceMode = deviceMode)) {
        val artifact = fileInfo.toSessionRecord()
        if (seen.add(artifact.path)) result.add(artifact)
    }
    return result
}

// Finds the rows that end turns stopped by a system interrupt.
internal fun computeTurnStops(
    rawMessages: List<Message2>,
    items: List<Listing>,
): StoppedTurnHintProjection {
    if (rawMessages.isEmpty()) return StoppedTurnHintProjection()
    // Each user anchor whose turn holds a system interrupt is one stop.
    val stops = mutableListOf<MessageKey>()
    // Interrupts before any user-visible message are counted under MessageKey.EMPTY.
    var currentAnchor = MessageKey.EMPTY
    for (message in rawMessages) {
        if (QbotSupport.isUserVisibleMessage(message)) {
            currentAnchor = MessageKey(message.messageId, message.sourceUuid)
        } else if (message.isSystemInterrupt()) {
            // Several interrupts in one turn yield a single stop.
            if (stops.none { anchor -> anchor.matches(currentAnchor) }) {
                stops.add(currentAnchor)
            }
        }
    }
    if (stops.isEmpty()) return StoppedTurnHintProjection()
    // Keyed by stop index, so later rows of the same turn overwrite earlier ones and only the last
    // row of each stopped turn is kept.
    val stopIndexByToolGroup = mutableMapOf<Int, String>()
    var anchor = MessageKey.EMPTY
    for (item in items) {
        asVisibleContent(item)?.let { anchor = MessageKey(it.messageId, it.sourceUuid) }
        val stopIndex = stops.indexOfFirst { stop -> stop.matches(anchor) }
        if (stopIndex >= 0) stopIndexByToolGroup[stopIndex] = item.getTitle()
    }
    // Distinct titles form the targets. The standalone hint is raised only when there are no rows
    // at all, so stops that match no row in a non-empty list produce neither targets nor a hint.
    val placeholders = stopIndexByToolGroup.values.toSet()
    return StoppedTurnHintProjection(
        targetIDs = placeholders,
        hasStandaloneHint = placeholders.isEmpty() && items.isEmpty(),
    )
}

/**
 * Builds, for each turn, a headline preview and a full diagnostic text keyed by the title of the
 * turn's last headline row, plus one citation. With explicitTurns, rows are grouped by the given
 * message-ID sets and each group goes through a recursive call in implicit mode. Otherwise turns
 * are split at user messages.
 */
internal fun partitionTurns(
    items: List<Listing>,
    finalTurn: Boolean,
    explicitTurns: Boolean,
    completedLiveMessageIDs: List<Set<String>>,
    currentLiveMessageIDs: Set<String>,
): TurnActionTargetDetails {
    if (items.isEmpty()) return TurnActionTargetDetails(emptyMap(), emptyMap(), emptyMap())
    if (explicitTurns) {
        // A completed turn that shares any ID with the current live turn is dropped unless
        // finalTurn is set.
        val retainedTurns = completedLiveMessageIDs.filter { turnIds ->
            finalTurn || turnIds.none { id -> id in currentLiveMessageIDs }
        }
        // Merging with associate lets a later turn overwrite an earlier turn's entry when both
        // share a row title.
        return retainedTurns.map { turnIds ->
            val turnItems = items.filter { item ->
                val messages = when (item) {
                    is EventPayloadSingle -> ColumnLists.toMessageList(item.message)
                    is MergedTools -> item.originalMessages
                    is ApprovalQueue -> item.originalMessages
                    else -> emptyList()
                }
                // Rows carrying no messages, including Listing types not named here, never join a
                // turn.
                if (messages.isEmpty()) {
                    false
                } else {
                    val replacementIds = if (item is EventPayloadSingle) {
                        item.summaries.mapNotNull { (it as? Message3)?.messageId }
                    } else {
                        emptyList()
                    }
                    // A row joins when every one of its message IDs is in the turn, or when a
                    // summary of a single-message row has an ID in it; a row inside two sets joins
                    // both.
                    messages.all { it.messageId in turnIds } ||
                        replacementIds.any { it in turnIds }
                }
            }
            // The recursive call uses finalTurn true so each group's trailing turn is flushed, and
            // explicitTurns false so it cannot recurse again.
            partitionTurns(
                items = turnItems,
                finalTurn = true,
                explicitTurns = false,
                completedLiveMessageIDs = emptyList(),
                currentLiveMessageIDs = emptySet(),
            )
        }.let { details ->
            TurnActionTargetDetails(
                targets = details.flatMap { it.targets.entries }.associate { it.key to it.value },
                diagnostics = details.flatMap { it.diagnostics.entries }.associate { it.key to it.value },
                citationSources = details
                    .flatMap { it.citationSources.entries }
                    .associate { it.key to it.value },
            )
        }
    }

    val pathMap = mutableMapOf<String, String>()
    val diagnosticMap = mutableMapOf<String, String>()
    val citationsByTarget = mutableMapOf<String, ConversationCitationSource>()
    // When the list opens with non-user rows, they form a turn of their own that is flushed at the
    // first user message; a leading user message has nothing before it to flush.
    var seenFirstUser = !isUserMessage(items.first())
    var lastGroupLabelA = false
    var latestLabelGroupB = false
    var latestTitle: String? = null
    val latestTexts = mutableListOf<String>()
    val textStats = TextStats()
    val latestCitations = linkedMapOf<String, ConversationCitationSource>()

    fun flushLatestTurn() {
        // Nothing is written for a turn with no headline row, such as one whose only content came
        // before an interrupt.
        val labelGroupG = latestTitle ?: return
        if (latestTexts.isNotEmpty()) {
            val text = latestTexts.joinToString("\n\n")
            // Preview order: visible markdown of the joined text if QbotSupport yields any, else
            // the raw text when TextStats shows one message under 150 characters, else a count
            // summary, such as "Long text · 3 messages" when messageCount is 3.
            val visibleMarkdown =
                text.takeIf(String::isNotBlank)?.let(QbotSupport::visibleMarkdownOrNull)
                pathMap[labelGroupG] = when {
                    visibleMarkdown != null -> visibleMarkdown
                    textStats.messageCount == 1 && textStats.maxLength < 150 -> text
                    else -> "Long text · ${textStats.messageCount} messages"
                }
            // The diagnostic keeps the full joined text, whatever the preview chose.
            diagnosticMap[labelGroupG] = text
            if (latestCitations.isNotEmpty()) {
                // latestCitations keeps first-seen URL order, so the value taken belongs to the
                // last new URL cited in the turn.
                citationsByTarget[labelGroupG] = latestCitations.values.last()
            }
        }
    }

    for (item in items) {
        if (isUserMessage(item)) {
            // A user message closes the previous turn.
            if (seenFirstUser) flushLatestTurn()
            lastGroupLabelA = false
            latestLabelGroupB = false
            // Resetting at every user message keeps text, stats and citations from leaking across
            // turns.
            latestTitle = null
            latestTexts.clear()
            textStats.reset()
            latestCitations.clear()
            seenFirstUser = true
            continue
        }
        if (!seenFirstUser) continue

        // An interrupt marker drops what the turn gathered so far, so only
        // content after the last interrupt is previewed.
        val isInterrupt = item is EventPayloadSingle && item.message.semanticType == "system.interrupt"
        if (isInterrupt) {
            lastGroupLabelA = true
            latestTitle = null
            latestTexts.clear()
            textStats.reset()
            latestCitations.clear()
            continue
        }
        if (isThinkingPlaceholder(item)) continue
        // Assistant single messages count unless their lowercased semantic type starts with
        // control_ or is system.interrupt; such messages still count when findPendingInputType
        // finds a pending input, and a null semantic type counts. Merged tool groups always count,
        // while approval queues and other rows never do.
        val includeInHeadline = when (item) {
            is EventPayloadSingle -> item.message.role == MessageRole.ASSISTANT &&
                item.message.semanticType?.lowercase()?.let { st ->
                    !(st.startsWith("control_") || st == "system.interrupt") ||
                        findPendingInputType(item) != null
                } ?: true
            is MergedTools -> true
            is ApprovalQueue -> false
            else -> false
        }
        if (!includeInHeadline) continue
        // Overwritten by each headline row, so the turn's key is the title of its last headline
        // row, even if that row adds no text.
        latestTitle = item.getTitle()

        // The row's text: the message text when the content is all markdown,
        // else its non-blank markdown blocks joined by blank lines.
        val fullMessage = (item as? EventPayloadSingle)?.message
        fullMessage?.checkContent()
        val groupChunkText = when (item) {
            is EventPayloadSingle -> {
                val message = item.message
                message.checkContent()
                // An empty content list passes all, so getText is used for it.
                if (message.content.all { it is MarkdownBlock }) {
                    message.getText()
                } else {
                    message.content
                        .mapNotNull { block -> (block as? MarkdownBlock)?.text?.takeUnless(String::isBlank) }
                        .joinToString("\n\n")
                }
            }
            is MergedTools, is ApprovalQueue -> null
            else -> null
        }
        // Blank or whitespace-only text adds nothing to the preview and is not counted.
        val labelTextA = groupChunkText?.trim()?.takeIf { it.isNotEmpty() }
        if (labelTextA != null) {
            textStats.chunkCountA++
        }

        // Tallies on TextStats for each row: single messages, their markdown block count and
        // length, their tool uses, and raw body count and length; merged tool groups are counted
        // apart and pass each grouped item to recordMessage.
        when (item) {
            is EventPayloadSingle -> {
                textStats.chunkCountB++
                var mCount = 0
                var mLen = 0
                var toolUseCount = 0
                for (block in item.message.content) {
                    when (block) {
                        is MarkdownBlock -> {
                            mCount++
                            mLen += block.text.length
                        }
                        is ToolUseBlock -> {
                            toolUseCount++
                            textStats.recordMessage(block.toolUse)
                        }
                        else -> {}
                    }
                }
                textStats.chunkCountD += mCount
                textStats.chunkCountE += mLen
                textStats.chunkCountH += toolUseCount
                item.message.rawBody?.let { raw -> textStats.chunkCountF++; textStats.chunkCountG += raw.length }
            }
            is MergedTools -> {
                textStats.chunkCountC++
                item.group.items.forEach(textStats::recordMessage)
            }
            is ApprovalQueue -> Unit
            else -> Unit
        }
        // Citation links from the row's markdown blocks, the first one per URL.
        val citationItems = (item as? EventPayloadSingle)?.message?.let { message ->
            message.content.mapNotNull { it as? MarkdownBlock }
                .flatMap { block ->
                    buildList {
                        MarkdownUtils.parseInlineLinks(block.text).forEach { link ->
                            if (link.target.isCitation) {
                                val url = link.target.url.trim()
                                if (url.isNotEmpty()) add(ConversationCitationSource(link.label.trim(), url))
                            }
                        }
                    }
                }
                .distinctBy(ConversationCitationSource::url)
        }.orEmpty()
        // putIfAbsent keeps the first label seen for a URL across the whole turn, while distinctBy
        // only removes repeats within one row.
        for (citation in citationItems) latestCitations.putIfAbsent(citation.url, citation)
        // Only headline rows reach this point, so only their text feeds the preview and the
        // diagnostic.
        if (labelTextA != null) latestTexts.add(labelTextA)
    }
    // The last turn is flushed only when it is the final one.
    if (seenFirstUser && finalTurn) {
        flushLatestTurn()
    }
    // All three maps are keyed by row titles from getTitle.
    return TurnActionTargetDetails(pathMap, diagnosticMap, citationsByTarget)
}

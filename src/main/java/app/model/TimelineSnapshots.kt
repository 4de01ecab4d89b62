package app.model

import app.bot.JsonUtil

/*
 * The merges of one message's copies that the timeline merge (ConversationTimeline) hands on.
 */

/** A later snapshot of [base]: its content, stop reason and thinking replace the base's where it has them. */
internal fun JsonUtil.mergeSnapshot(base: Message2, incoming: Message2): Message2 {
    val snapshot = incoming.copy(
        content = incoming.content.ifEmpty { base.content },
        stopReason = incoming.stopReason ?: base.stopReason,
        sequenceNumber = listOfNotNull(base.sequenceNumber, incoming.sequenceNumber).maxOrNull(),
        sourceUuid = incoming.sourceUuid ?: base.sourceUuid,
        rawBody = if (incoming.content.isEmpty()) base.rawBody else incoming.rawBody,
        thinkingText = incoming.thinkingText ?: base.thinkingText,
        endTurnSequenceNumber = incoming.endTurnSequenceNumber ?: base.endTurnSequenceNumber,
    )
    return ConversationTimeline.mergeSources(snapshot, base, incoming)
}

/** The content of two copies of one message: [base]'s blocks, then those of [message] it lacks. */
internal fun JsonUtil.mergeContent(message: Message2, base: Message2): Message2? {
    if (message.content.isEmpty() && base.content.isEmpty()) return null
    val blocks = ArrayList<MessagePart>(base.content)
    for (block in message.content) {
        if (block !in blocks) blocks.add(block)
    }
    return message.copy(content = blocks)
}

/** Two states of one tool use: the later one, keeping what only the earlier one reported. */
internal fun JsonUtil.mergeToolUse(existing: ToolUse, incoming: ToolUse): ToolUse {
    if (incoming.isStreamingPlaceholder && !existing.isStreamingPlaceholder) return existing
    return incoming.copy(
        name = incoming.name.ifBlank { existing.name },
        input = incoming.input.ifBlank { existing.input },
        summary = incoming.summary ?: existing.summary,
        todoItems = incoming.todoItems.ifEmpty { existing.todoItems },
        narrationBefore = incoming.narrationBefore ?: existing.narrationBefore,
        thinkingBefore = incoming.thinkingBefore ?: existing.thinkingBefore,
        asksBefore = incoming.asksBefore.ifEmpty { existing.asksBefore },
        processBefore = incoming.processBefore.ifEmpty { existing.processBefore },
        processAfter = incoming.processAfter.ifEmpty { existing.processAfter },
        deliveredArtifact = incoming.deliveredArtifact ?: existing.deliveredArtifact,
        artifactSessionID = incoming.artifactSessionID ?: existing.artifactSessionID,
        nativeTaskReadResult = incoming.nativeTaskReadResult ?: existing.nativeTaskReadResult,
        customResult = incoming.customResult ?: existing.customResult,
        automationReceipt = incoming.automationReceipt ?: existing.automationReceipt,
        mcpServerName = incoming.mcpServerName ?: existing.mcpServerName,
    )
}

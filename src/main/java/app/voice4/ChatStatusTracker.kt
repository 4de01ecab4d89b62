package app.voice4

import app.model.MessageRole

/** Turns confirmed or failed assistant messages into [RealtimeVoiceSchedulerUpdate]s, each delivered once. */
internal class ChatStatusTracker(
    val localizeFailedText: (String) -> String
) {
    /** When a watch begins: messages with a sequence number above this count as new. */
    var since: Long? = null
    /** While set, no results are delivered. */
    var lastId: String? = null
    /** Ids of messages whose result was already delivered. */
    val known = mutableSetOf<String>()
    /** Tracked messages; delivered ones are replaced by stripped copies. */
    val items = mutableListOf<SchedulerMessage>()
    /** While this or [blockedIds] is non-empty, confirmed results are reported as STATUS. */
    val toolIds = mutableSetOf<String>()
    val blockedIds = mutableSetOf<String>()
    val extras = LinkedHashMap<String, Long>()

    /** Updates ready to deliver; their ids are added to [known]. */
    fun takeReadyResults(): List<RealtimeVoiceSchedulerUpdate> {
        // Nothing is reported until a watch has begun; messages seen before then are never
        // delivered.
        val watchSince = since ?: return emptyList()
        if (lastId != null) return emptyList()
        val ready = mutableListOf<RealtimeVoiceSchedulerUpdate>()
        for (i in items.indices) {
            val m = items[i]
            if (m.role != MessageRole.ASSISTANT) continue
            // Skipping when any of the message's ids is known keeps a result from being delivered
            // twice under another id.
            if (m.allIds.any { it in known }) continue
            val seq = m.sequenceNumber
            // A message with no sequence number is never reported, and neither is one at or below
            // the watch start.
            if (seq == null || seq <= watchSince) continue
            val id = m.id
            val result = when (m.phase) {
                MessagePhase.CONFIRMED -> {
                    val text = extractText(m)
                    if (text != null) {
                        val status = resolveStatus(m)
                        // Ids are recorded before the result is built, so an update that strips
                        // down to empty text still marks the message as handled.
                        known.addAll(m.allIds)
                        buildResult(id, status, text)
                    } else null
                }
                MessagePhase.FAILED -> {
                    val text = extractText(m)
                    if (text != null) {
                        known.addAll(m.allIds)
                        buildResult(id, DeepLinkCallback.COMPLETE, localizeFailedText(text))
                    } else null
                }
                // A streaming message is left untouched and looked at again on a later call.
                MessagePhase.STREAMING -> null
            }
            if (result != null) {
                ready.add(result)
                // The stripped copy keeps only the blocks that resolveStatus reads, so later
                // messages still see pending prompts and running tools.
                items[i] = stripContent(m)
            }
        }
        return ready
    }

    /** STATUS while any message awaits input or runs a tool, or the stop reason asks for more; otherwise COMPLETE. */
    private fun resolveStatus(m: SchedulerMessage): DeepLinkCallback {
        // Every tracked message is scanned, not just this one, so a pending prompt anywhere holds
        // the result at STATUS.
        if (items.any { otherMessage ->
                otherMessage.blocks.any { b ->
                    (b is AskUser && !b.answered) ||
                        (b is ApprovalRequest && b.pending)
                }
            }) {
            return DeepLinkCallback.STATUS
        }
        if (items.any { otherMessage -> otherMessage.blocks.any { it is ToolUse && it.running } }) {
            return DeepLinkCallback.STATUS
        }
        if (toolIds.isEmpty() && blockedIds.isEmpty()) {
            // The stop reason is only read when no tool or blocked ids are tracked; it is compared
            // trimmed and lowercased, so " Tool_Use " counts.
            val stopReason = m.stopReason?.trim()?.lowercase()
            if (stopReason == "tool_use" || stopReason == "requires_action" || stopReason == "max_tokens") {
                return DeepLinkCallback.STATUS
            }
            return DeepLinkCallback.COMPLETE
        }
        return DeepLinkCallback.STATUS
    }

    companion object {
        /**Build an update, stripping a leading bracket tag.
         * Returns null if nothing remains. */
        fun buildResult(messageId: String, status: DeepLinkCallback, raw: String): RealtimeVoiceSchedulerUpdate? {
            var text = raw
            // Only one leading tag is removed, for example "[STATUS] hi" becomes "hi"; a second
            // tag after it is kept.
            for (tag in listOf(DeepLinkCallback.STATUS, DeepLinkCallback.COMPLETE)) {
                val prefix = "[" + tag.name + "]"
                if (text.startsWith(prefix)) {
                    text = text.substring(prefix.length).trim()
                    break
                }
            }
            if (text.isEmpty()) return null
            return RealtimeVoiceSchedulerUpdate(messageId, status, text)
        }

        /**The text worth quoting for a message; null while it holds an [EmptyBlock]. */
        fun extractText(m: SchedulerMessage): String? {
            // An empty block means the content is not ready yet, so the caller retries later.
            if (m.blocks.any { it is EmptyBlock }) return null
            val md = m.blocks.filterIsInstance<Markdown>()
                .joinToString("\n\n") { it.text }
            // Markdown blocks win; they are joined with a blank line, so "a" and "b" give
            // "a\n\nb".
            if (!md.isBlank()) return md
            for (block in m.blocks) {
                when (block) {
                    is AskUser ->
                        if (!block.answered) return block.prompt
                    is ApprovalRequest ->
                        if (block.pending) {
                            // A blank or missing detail falls back to the title.
                            return block.detail?.let { it.trim() }
                                ?.takeIf { it.isNotEmpty() } ?: block.title
                        }
                    EmptyBlock, is Markdown, is ToolUse, is Thinking, SubmitFailureReport,
                    SubmitRequest -> Unit
                }
            }
            return null
        }

        /**Rebuild a message keeping only the blocks the status check needs. */
        fun stripContent(m: SchedulerMessage): SchedulerMessage {
            val kept = m.blocks.mapNotNull { b ->
                when (b) {
                    is AskUser -> AskUser("", answered = b.answered)
                    is ApprovalRequest -> ApprovalRequest(
                        title = "", detail = null,
                        pending = b.pending, isPlanReview = b.isPlanReview
                    )
                    is ToolUse -> b
                    else -> null
                }
            }
            return m.copy(blocks = kept)
        }

        /**
         * Counts text characters in markdown, thinking, approval and prompt blocks; tool and other
         * blocks add zero.
         */
        fun contentLength(m: SchedulerMessage): Long {
            var sum = 0L
            for (block in m.blocks) {
                sum += when (block) {
                    is Markdown -> block.text.length.toLong()
                    is Thinking -> block.text.length.toLong()
                    is ApprovalRequest ->
                        (block.title.length + (block.detail?.length ?: 0)).toLong()
                    is AskUser -> block.prompt.length.toLong()
                    else -> 0L
                }
            }
            return sum
        }
    }
}

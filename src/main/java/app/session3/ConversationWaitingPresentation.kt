/*
 * Folds stream events into a waiting-state snapshot: whether live activity has been seen, whether
 * an assistant body is streaming, which message owns it and which content block it uses. Each call
 * takes the previous snapshot and returns the next, so results must be chained in event order.
 */
package app.session3

import app.chat.DeviceScreens
import app.model.ConversationStreamEvent
import app.model.MessageRole
import app.model.MessageVisibility
import app.model.WorkerStatusUpdate

/**
 * 对话等待态的展示状态，随每个流事件逐条更新。
 */
internal data class ConversationWaitingPresentation(
    val hasLiveActivity: Boolean = false,
    val isBodyStreaming: Boolean = false,
    val streamOwnerID: String? = null,
    val bodyBlockIndex: Int? = null,
) {
    fun presentationFor(
        event: ConversationStreamEvent,
        live: Boolean,
    ): ConversationWaitingPresentation {
        var canonicalID: String? = event.streamCanonicalMessageID; var blockIndex: Int? = event.streamContentBlockIndex; val ws: WorkerStatusUpdate? = event.workerStatusUpdate; val sub: String? = event.activeToolUseId
        // A live call resets every field to its default, whatever the event.
        if (live) return ConversationWaitingPresentation()
        // Nested tool-use events can only raise hasLiveActivity, and only when an active tool use
        // id is present; the streaming fields stay as they were.
        if (event.parentToolUseId != null) {
            return copy(
                hasLiveActivity = hasLiveActivity ||
                    sub != null,
            )
        }
        val type = event.semanticType.lowercase()
        if (type == "message_start") {
            return ConversationWaitingPresentation(
                hasLiveActivity = true,
                streamOwnerID = canonicalID,
            )
        }
        val m = event.message
        val eventID = canonicalID ?: m?.canonicalMessageID
        val wasStreaming = isBodyStreaming
        var owner = streamOwnerID
        // While a body is streaming, an event with a different known ID is ignored: with owner
        // "a", event "b" returns this unchanged.
        if (wasStreaming && eventID != null && owner != null && eventID != owner) return this
        val isAssistant = m?.role == MessageRole.ASSISTANT
        val isDisplay = DeviceScreens.isDisplayPendingSnapshot(type)
        val isUnansweredBody = isAssistant &&
            m != null &&
            !m.text.isBlank() &&
            MessageVisibility.isUnansweredMessage(m, emptySet())
        val hasLive =
            hasLiveActivity ||
                ws != null && !ws.isTerminal && (!ws.title.isNullOrBlank() || !ws.detail.isNullOrBlank()) ||
                sub != null ||
                event.hasThinkingPayload ||
                isAssistant &&
                type != "display_history_append"
        // A non-blank, unanswered assistant body on a display snapshot type starts or continues
        // streaming, keeping the old owner if the event carries no ID.
        if (isUnansweredBody && isDisplay) {
            return ConversationWaitingPresentation(
                hasLiveActivity = hasLive,
                isBodyStreaming = true,
                streamOwnerID = eventID ?: owner,
                bodyBlockIndex = blockIndex,
            )
        }
        val terminal = type == "content_block_stop" &&
            (bodyBlockIndex == null || blockIndex == bodyBlockIndex) ||
            isAssistant &&
            !isDisplay &&
            owner != null &&
            (eventID == owner || m?.id == owner) ||
            type == "message_stop" ||
            m?.stopReason.equals("tool_use", ignoreCase = true) ||
            ws != null && ws.isTerminal
        // Streaming never starts here; it continues only when it was already on and no terminal
        // condition matched, in which case the block index is kept.
        return copy(
            hasLiveActivity = hasLive,
            isBodyStreaming = wasStreaming && !terminal,
            bodyBlockIndex = if (terminal) null else bodyBlockIndex,
        )
    }
}

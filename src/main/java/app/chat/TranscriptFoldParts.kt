package app.chat

import app.model.ContextWindows
import app.model.ConversationThread
import app.model.Message2
import app.model.MessageRole
import app.model.ToolUseBlock

// The transcript fold TranscriptStateLogger logs (SessionController.sessionInfo and
// getSessionState, ContextWindows.foldWindow), written from its calls.

/** The transcript's display items: the rendered items ToolRowsKt's MessageItem draws. */
typealias MessageItem = app.model.ToolUseGroup

/**
 * The transcript fold's settings: whether older messages fold at all ([enabled]), whether the window is kept in the
 * messages' sequence order ([timeline]), and whether a window that starts inside a turn reaches back to that turn's
 * user message ([restCoverage]).
 */
data class FoldSettings(val enabled: Boolean = true, val timeline: Boolean = true, val restCoverage: Boolean = true)

/** The messages a fold keeps on screen. */
class FoldWindow(val messages: List<Message2>)

/** One message with tool use the fold weighed: whether it stays shown ([decision]) and which message it is. */
data class FoldCandidate(val decision: String, val candidate: String)

/** The transcript as the fold shows it: the kept [messages] and the tool-use [candidates] it weighed. */
class FoldProjection(val messages: List<Message2>, val candidates: List<FoldCandidate>)

/**
 * The window the fold keeps of [messages]: all of them when folding is off or no [boundary] is set, else the last
 * [boundary] messages (at least [minTail]), reaching back to the user message of the turn it starts in when
 * [settings] cover the rest of that turn.
 */
fun ContextWindows.foldWindow(messages: List<Message2>, boundary: Int, settings: FoldSettings, minTail: Int): FoldWindow {
    val ordered = if (settings.timeline) messages.sortedBy { it.sequenceNumber ?: Int.MAX_VALUE } else messages
    if (!settings.enabled || boundary <= 0) return FoldWindow(ordered)
    var start = (ordered.size - maxOf(boundary, minTail)).coerceAtLeast(0)
    if (settings.restCoverage) {
        while (start > 0 && ordered[start].role != MessageRole.USER) start--
    }
    return FoldWindow(ordered.subList(start, ordered.size))
}

/** The fold of [thread]'s messages under [boundary] and [settings]: each message with tool use, shown or folded. */
internal fun foldProjection(thread: ConversationThread?, boundary: Int, settings: FoldSettings): FoldProjection {
    val raw = thread?.messages.orEmpty().map { it.toTimelineMessage() }
    val window = ContextWindows.foldWindow(raw, boundary, settings, 4)
    val shown = window.messages.map { it.messageId }.toSet()
    val candidates = raw.filter { message -> message.content.any { it is ToolUseBlock } }.map { message ->
        FoldCandidate(
            "decision=${if (message.messageId in shown) "shown" else "folded"}",
            "id=${message.messageId} seq=${message.sequenceNumber} tools=${message.content.count { it is ToolUseBlock }}",
        )
    }
    return FoldProjection(window.messages, candidates)
}

/** Whether the thread runs in a cloud sandbox (a cloud session). */
fun ConversationThread.isCloudSandbox(): Boolean = isCloud

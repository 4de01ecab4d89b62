package app.voice4

import app.message.cache.AppContext
import app.message.cache.MemoryLimits
import app.model.Message2
import app.model.MessagePart
import app.realtime.RealtimeVoiceContextMessage
import kotlinx.coroutines.coroutineScope

// The chat history a realtime call starts with (ChatHistoryCollector).

/** Reads one part of a chat message as text; null for a part that gives none (the decoder's own reading applies). */
typealias ApprovalSubmitFunction = (MessagePart) -> String?

/** A chat message's parts, as the collector reads them. */
internal val Message2.parts: List<MessagePart> get() = content

/** Up to 16 of the chat's latest user and assistant messages as a call's context, oldest first. */
internal suspend fun chatHistoryContext(
    items: List<Message2>,
    read: ApprovalSubmitFunction = { null },
): List<RealtimeVoiceContextMessage> = coroutineScope {
    with(ChatHistoryCollector(read, MemoryLimits(AppContext), items)) { collectHistory() }
}

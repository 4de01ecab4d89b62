package app.timeline

import app.model.Message

/**
 * [update] replaces [existing], except that a snapshot not newer than the one shown, carrying fewer
 * blocks, keeps the shown blocks.
 */
fun mergeMessageSnapshot(existing: Message, update: Message): Message {
    val stale = (update.sequenceNumber ?: Int.MAX_VALUE) <= (existing.sequenceNumber ?: Int.MIN_VALUE)
    return if (stale && update.content.size < existing.content.size) update.copy(content = existing.content) else update
}

/** One message per id, the later copy winning at the earlier place. */
fun normalizeTimeline(messages: List<Message>): List<Message> {
    val last = LinkedHashMap<String, Message>()
    for (message in messages) last[message.id] = message
    return if (last.size == messages.size) messages else last.keys.map { last.getValue(it) }
}

package app.voice3

/**
 * The kind of a voice history message, as the history's `message_kind` names it: a plain
 * transcript turn, or an assistant message projected from the scheduler.
 */
enum class MessageKind(val rawValue: String) {
    TRANSCRIPT("transcript"),
    ASSISTANT_SCHEDULER_PROJECTION("assistant_scheduler_projection"),
}

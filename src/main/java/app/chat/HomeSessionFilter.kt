package app.chat

/**
 * The status sections of the home preview, in display order. [keys] are the lower-case status
 * group keys of the server's grouped session list that each section takes ("init" counts as in
 * progress, as in `ConversationThread.homeFilter()`).
 */
enum class HomeSessionFilter(val keys: List<String>) {
    ACTION_REQUIRED(listOf("pending")),
    IN_PROGRESS(listOf("init", "running")),
    IDLE(listOf("idle")),
    ;

    /** The statuses a grouped list's page query asks for, under the name the task list reads. */
    val statuses: List<String> get() = keys
}

package app.chat

/** Load state of the conversation detail screen. */
sealed class DetailState {
    object Loading : DetailState()

    object Loaded : DetailState()

    object NotFound : DetailState()

    data class Failed(val message: String) : DetailState()
}

/** Handles a session the server no longer has, e.g. dropping it from the list; [source] names the caller. */
fun interface SessionNotFoundHandler {
    fun handle(sessionId: String, source: String, error: app.session2.SessionNotFound)
}

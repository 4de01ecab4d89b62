package app.voice.text

/** What app.auth3.SessionInitializer answers a page: go on, or the error text to show. */
sealed class SessionResult {
    data object Ok : SessionResult()

    data class Error(val message: String) : SessionResult()
}

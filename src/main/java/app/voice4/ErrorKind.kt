package app.voice4

/**
 * How a failed voice stream request is classed before deciding what to do next: retried after a
 * back-off, retried after an auth refresh (HTTP 401), or stopped for good.
 */
enum class ErrorKind {
    RECOVERABLE,
    PERMANENT,
    AUTH_REFRESHABLE,
}

package app.auth3

/** Outcome of a block run under a still-valid session: [RequestSuccess] with its value, or [RequestFailure] when the session changed. */
sealed class AppResult<out T>

package app.auth3

/** The block ran while the same session stayed valid; [value] is what it returned. */
data class RequestSuccess<out T>(val value: T) : AppResult<T>()

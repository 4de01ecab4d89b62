package app.session3

/**
 * A slice of rows with the key that was found, or null, and whether loading finished.
 */
data class TargetSlice(
    val rows: List<*>,
    val found: String?,
    val complete: Boolean,
) {
    // DiffEventsJob's shape (the target's message id, its window, whether it reached the newest).
    constructor(threadId: String?, threads: List<app.model.Message2>, reachedInputEnd: Boolean) : this(threads, threadId, reachedInputEnd)
}

/*
 * Suspends while running the given block once, discarding its result.
 */
package app.chat

internal suspend fun saveSessionsJob(block: suspend () -> Any?) {
    block()
}

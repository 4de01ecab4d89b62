/*
 * Starts live events for a session once the first events cursor resolves. It logs the decision and
 * reopens the stream unless no cursor arrived.
 */
package app.chat

import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.session3.ConversationDetailEntryLoad

private suspend fun SessionController.liveCursorCoroutine(start: ConversationDetailEntryLoad) {
    val firstEventsCursor = start.firstEventsCursor.await()
    val cursor = firstEventsCursor.getOrNull()
    // A failed load still resumes from the existing lastIndex; only a successful null cursor
    // defers.
    val reason = if (firstEventsCursor.isFailure) "cache_fallback" else if (cursor == null) "defer_no_cursor" else "start"

    AppLogger.log(
        level = LogLevel.INFO,
        tag = "Alnevio.SSE",
        message = "raw_entry_live_cursor sid=$sid cursor=${cursor ?: lastIndex} decision=$reason",
        null,
    )

    if (reason == "defer_no_cursor") {
        return
    }

    closed = false
    cursor?.let { lastIndex = it }
    resumeIfNeeded()
}

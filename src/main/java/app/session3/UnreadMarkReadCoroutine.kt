/*
 * Marks a session read on the account API, either by uuid or by sequence number, then updates the
 * holder's read position and logs the outcome. UnreadMarkReadCoroutine is the suspend-lambda form
 * that forwards to unreadMarkRead with its stored arguments.
 */
package app.session3

import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import java.util.concurrent.CancellationException

internal suspend fun ChatStateHolder.unreadMarkRead(
    byUuid: Boolean,
    readRequest: ReadRequest,
    lastEventType: String,
) {
    try {
        if (byUuid) {
            // When the chosen key is missing, requireNotNull throws. That exception lands in the
            // catch below and is only logged, so the call returns normally.
            accountApi.markReadByUuid(readRequest.sessionId, requireNotNull(readRequest.uuid))
        } else {
            accountApi.markReadBySeq(readRequest.sessionId, requireNotNull(readRequest.seq).toInt())
        }
        if (byUuid) {
            lastThreadId = readRequest.uuid
            latestSeq = readRequest.seq
        } else {
            // Sequence mode only moves lastReadSeq forward: a stored 12 and a request of 9 keep
            // 12, and a null stored value takes the request's seq.
            readRequest.seq?.let { seq ->
                lastReadSeq = maxOf(lastReadSeq?.toInt() ?: seq.toInt(), seq.toInt())
            }
        }
        AppLogger.log(
            LogLevel.INFO,
            "Relay.State",
            "unread markRead ok sid=${readRequest.sessionId} position=$lastEventType " +
                "lastSeq=${readRequest.seq} survivesDispose=${readRequest.survivesDispose}",
        )
    } catch (e: Exception) {
        AppLogger.log(
            LogLevel.INFO,
            "Relay.State",
            "unread markRead failed sid=${readRequest.sessionId} position=$lastEventType " +
                "lastSeq=${readRequest.seq} error_type=${e.javaClass.simpleName}",
        )
        // Every failure, cancellation included, is logged first; only cancellation is rethrown.
        if (e is CancellationException) {
            throw e
        }
    }
}

/**
 * The mark-read job [ChatStateHolder.scheduleMarkRead] launches: marks [readRequest] read by its uuid
 * ([byUuid]) or its sequence, [lastEventType] naming which in the log.
 */
internal class UnreadMarkReadCoroutine(
    private val byUuid: Boolean,
    private val holder: ChatStateHolder,
    private val readRequest: ReadRequest,
    private val lastEventType: String,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        holder.unreadMarkRead(byUuid, readRequest, lastEventType)
    }
}

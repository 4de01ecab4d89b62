/*
 * Drains queued session ids and presents the first pending interaction it has not handled yet.
 * Each fetched detail is keyed as sessionId#requestId in handledKeys. It is then claimed by
 * compare-and-set on currentInteraction. After a claim, a KeepAliveRetryContinuation becomes the
 * queue's loadJob, and the loop ends because an interaction is now current.
 */
package app.voice4

import app.diagnostics.AppLogger
import app.voice.VoiceStreamRetry
import kotlin.jvm.internal.Ref
import app.diagnostics.LogLevel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class PendingInteractionPresenter(private val queue: PendingInteractionQueue) {
    suspend fun present(scope: CoroutineScope) {
        // Nothing is presented while the caller's scope is inactive, the queue is closed, or an
        // interaction is already showing.
        if (!scope.isActive || queue.closed || queue.currentInteraction.value != null) {
            return
        }
        var sessionId = queue.queue.let { if (it.isEmpty()) null else it.removeFirst() } ?: return
        while (true) {
            // A null detail drops this id, and the loop moves to the next one.
            val detail = queue.fetchPending(sessionId)
            if (detail != null) {
                val key = detail.sessionId + "#" + detail.requestId
                // add returns false for a key already seen, so each request is presented at most
                // once while it stays in handledKeys.
                if (!queue.handledKeys.add(key)) {
                    AppLogger.log(
                        LogLevel.DEBUG,
                        "Alnevio.Voice",
                        "realtime_voice_pending_interaction_already_handled requestID=" + detail.requestId,
                        null
                    )
                } else {
                    // Another caller may have claimed the slot since the check; releasing the key
                    // lets this request be presented again later.
                    if (!queue.currentInteraction.compareAndSet(null, detail)) {
                        queue.handledKeys.remove(key)
                        return
                    }
                    queue.onChanged(true)
                    AppLogger.log(
                        LogLevel.INFO,
                        "Alnevio.Voice",
                        "realtime_voice_pending_interaction_presented requestID=" + detail.requestId + " kind=" + detail.kind,
                        null
                    )
                    // Any earlier load is cancelled and the old response is cleared before the new
                    // one starts.
                    queue.loadJob?.cancel()
                    queue.pendingResponse.value = null
                    val retryLogger = VoiceStreamRetry(
                        "realtime_voice_pending_interaction",
                        queue.listener,
                        true
                    )
                    val errorCount = Ref.ObjectRef<String?>()
                    val delayMsRef = Ref.ObjectRef<Long?>()
                    queue.loadJob = queue.scope.launch(
                        block = KeepAliveRetryContinuation(
                            queue,
                            detail,
                            delayMsRef,
                            errorCount,
                            retryLogger
                        )
                    )
                }
            }
            if (!scope.isActive || queue.closed || queue.currentInteraction.value != null) {
                return
            }
            sessionId = queue.queue.let { if (it.isEmpty()) null else it.removeFirst() } ?: return
        }
    }
}

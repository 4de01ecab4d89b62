/*
 * Keeps the session's task-content stream subscribed, resuming from the last sequence number and
 * event ID. The Ref holders are passed to EventHandlerContinuation, so whatever it writes there
 * becomes the resume point for the next subscription. Recognised stream failures are reported and
 * resubscribed at once. Other errors go to the retry policy, which may stop, reconnect
 * immediately, or retry after one second.
 */
package app.voice4

import app.diagnostics.AppLogger
import app.feedback.SseDeferredException
import app.message.cache.CacheContentionException
import app.session2.EventHandlerContinuation
import app.voice.VoiceStreamRetry
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.isActive

// =========================================
//  sendVoiceContent — 语音会话任务内容流播报
//  断开后从上次收到的序号/eventID 继续订阅，直到协程取消、会话关闭或错误处理决定放弃。
// =========================================
suspend fun sendVoiceContent(session: RealtimeVoiceSession, transformer: EventTransformer, sessionID: String, errorHandler: VoiceStreamRetry) {
    // Both start null, so the first subscription has no resume point.
    val sequence = Ref.ObjectRef<Long?>()
    val eventId = Ref.ObjectRef<String?>()
    while (currentCoroutineContext().isActive && !session.sessionClosed) {
        var skipDelay = false
        try {
            transformer.streamEvents(sequence.element, sessionID, eventId.element).collect(EventHandlerContinuation(errorHandler, session, sequence, eventId, sessionID))
        } catch (error: CancellationException) {
            // Rethrown so cancellation ends the loop instead of being handled as a stream error.
            throw error
        } catch (error: Exception) {
            val streamFailure = when (error) {
                is CacheContentionException -> error
                is SseDeferredException -> error.cause
                else -> null
            }
            if (streamFailure != null) {
                // 已识别的流错误交给统一处理后立即重新订阅
                ArtifactMapper.reportFailure(streamFailure, "voice_content", sessionID, false)
                // Goes straight back to the loop check, skipping the one-second delay.
                continue
            }
            when (val decision = errorHandler.handleStreamError(error)) {
                is ReconnectDecision.Stop -> {
                    // Only the progress stream stops; the voice session itself keeps running.
                    session.schedulerStreamAbandoned.value = decision.reason
                    AppLogger.warnVoice("realtime_voice_scheduler_stream_abandoned sessionID=" + sessionID + " reason=" + decision.reason + " 任务进展播报不再到达（语音会话本身继续）", null)
                    return
                }
                ReconnectDecision.Immediate -> skipDelay = true
                ReconnectDecision.Retry -> {
                }
            }
        }
        // A session closed during collection ends the loop without sleeping.
        if (session.sessionClosed) {
            return
        }
        if (!skipDelay) {
            // Retry decisions and normal stream completion both wait one second before
            // resubscribing.
            delay(1000L)
        }
    }
}

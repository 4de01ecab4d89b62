/*
 * Cancels a voice reply by one of two paths. If the timeline needs a context refresh and no reply
 * is pending or audible, it asks the scheduler to interrupt. Otherwise it cancels the realtime
 * response and resets playback, history and turn state. On failure it notifies the timeline and
 * logs a warning, and the interrupting flag is cleared on every exit.
 */
package app.voice4

import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import kotlinx.coroutines.CancellationException

/**
 * cancelVoiceReply
 *
 * 取消当前语音回复：条件满足时请求 Scheduler 中断；否则取消实时会话中的回复并重置本地播放状态。
 * 无论成功与否，结束时都会清除中断标记。
 */
internal suspend fun RealtimeVoiceSession.cancelVoiceReply() {
    try {
        val isSpeakingNow = stateFlow.value.turn in listOf(
            app.voice4.VoiceState.AWAITING_ALNEVIO,
            app.voice4.VoiceState.SPEAKING,
        )
        // A set skip flag or a null timeline sends control to the direct cancel path.
        if (!skipSchedulerInterruption && !isSpeakingNow && timeline?.needsContextRefresh() == true) {
            // A missing callback counts as not ready, and the exception raised below lands in the
            // generic catch.
            val interruptionReady = confirmSchedulerInterruption?.invoke() ?: false
            if (!interruptionReady) throw IllegalStateException("No confirmed Scheduler interruption target")
        } else {
            val session = awaitRealtimeSession()
            // Read before cancelResponse so the interrupted agent turn can be marked afterward.
            val interruptedAgentId = stateFlow.value.activeForegroundAgentTurnID
            session.cancelResponse()
            if (interruptedAgentId != null) {
                dispatchState(
                    AgentOperationUpdated(
                        interruptedAgentId,
                        "voice.agent_turn",
                        "interrupted",
                    ),
                )
            }
            // 取消成功后：切换播放代次、清空回复跟踪状态并通知播放结束
            playbackGeneration = audioEngine.nextPlaybackGeneration()
            historyTracker.clear()
            cancelIdleTimer()
            dispatchState(VoiceStates.Idle)
            AppLogger.log(LogLevel.INFO, "Alnevio.Voice", "voice_reply_cancel_confirmed cid=$conversationId")
        }
    } catch (error: CancellationException) {
        // Coroutine cancellation is rethrown, so it is not reported as a failed cancel.
        throw error
    } catch (error: Exception) {
        timeline?.onInterruptionFailed()
        AppLogger.warnVoice("voice_reply_cancel_failed type=${error::class.java.simpleName}", null)
    } finally {
        dispatchState(InterruptingState(false))
    }
}

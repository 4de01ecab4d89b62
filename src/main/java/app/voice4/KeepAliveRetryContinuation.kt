/*
 * Keeps a pending interaction's subscription alive. Each pass subscribes through receiver.port and
 * collects the flow into a new PendingInteractionHandler, then waits and subscribes again. The two
 * Ref holders, the delay holder and the reconnector are handed to every handler, so any value it
 * stores there is what the next pass reads. The loop ends only on an inactive job, a closed
 * receiver or a Stop decision.
 */
package app.voice4

import app.chat.PendingInteractionHandler
import app.connection.InteractionReconnectMonitor
import app.diagnostics.AppLogger
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * 待应答交互的保活续传循环：订阅结束或失败后按指数退避重新订阅；
 * 失败时由 reconnector 决定立即重连、退避重试或放弃续传。
 */
class KeepAliveRetryContinuation(
    private val receiver: PendingInteractionReceiver,
    private val interaction: UiInteraction,
    private val interactionId: Ref.ObjectRef<Long?>,
    private val lastSequence: Ref.ObjectRef<String?>,
    private val reconnector: InteractionReconnectMonitor,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Lets an instance be passed directly as a suspend block that receives the job's scope.
     */
    override suspend fun invoke(jobScope: CoroutineScope) = drive(jobScope)

    suspend fun drive(jobScope: CoroutineScope) {
        // Starts at 1 s. The same holder goes to each handler, so the handler can read or change
        // the delay before the next sleep.
        val retryDelayMs = Ref.LongRef()
        retryDelayMs.element = 1000L
        while (true) {
            // Checked before every pass, so a closed receiver or an inactive job ends the loop
            // without another subscribe.
            if (!jobScope.isActive || receiver.closed) return
            var skipDelay = false
            try {
                receiver.port.subscribe(
                    afterSequence = interactionId.element,
                    cursor = interaction.sessionId,
                    collaborationMode = lastSequence.element
                ).collect(
                    PendingInteractionHandler(
                        retryCounter = reconnector,
                        lastSequence = interactionId,
                        sessionIdRef = lastSequence,
                        retryDelayMillis = retryDelayMs,
                        pendingItem = interaction,
                        pendingQueue = receiver
                    )
                )
            } catch (e: CancellationException) {
                // 取消须向上传播，不算订阅失败。
                throw e
            } catch (e: Exception) {
                when (val decision = reconnector.refreshAndReconnect(e)) {
                    is ReconnectDecision.Stop -> {
                        // 放弃续传：记录原因并退出，卡片仍保留可手动应答。
                        receiver.keepaliveAbandonReason.value = decision.reason
                        AppLogger.warnVoice(
                            "realtime_voice_pending_interaction_keepalive_abandoned requestID=${interaction.requestId} " +
                                "reason=${decision.reason} 卡片保留可手动应答，但不再自动撤卡/续传",
                            null
                        )
                        return
                    }
                    // Immediate resets the delay to 1 s and resubscribes with no wait. Retry keeps
                    // the current delay and falls through to the sleep.
                    ReconnectDecision.Immediate -> {
                        retryDelayMs.element = 1000L
                        skipDelay = true
                    }
                    ReconnectDecision.Retry -> Unit
                }
            }
            // A flow that completes without error also lands here. With no resets, the sleeps are
            // 1000, 2000, 4000 and 8000 ms, then 8000 ms each time, because 16000 is capped.
            if (!skipDelay) {
                // 指数退避，间隔上限 8 秒。
                delay(retryDelayMs.element)
                retryDelayMs.element = (retryDelayMs.element * 2)
                    .coerceAtMost(8000L)
            }
        }
    }
}

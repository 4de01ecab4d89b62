/*
 * One FlowCollector class serves two flows. The constructor that is called fixes the variant and
 * stores its arguments in six untyped slots, which emit casts back to their types. Variant 0
 * ignores the emitted value: it sets two Boolean states to true, clears two nullable states, then
 * asks both RefreshTriggers to run. Variant 1 expects HistoryPosition events. Every event resets
 * the retry count, a SequenceCursor updates the sequence, event id and retry delay refs, and a
 * ResolvedRequest for the pending item's request id resets the pending queue.
 */
package app.chat

import androidx.compose.runtime.MutableState
import app.diagnostics.AppLogger
import app.voice.VoiceStreamRetry as RetryCounter
import app.voice4.HistoryPosition
import app.voice4.PendingInteractionQueue
import app.voice4.RealtimeVoicePendingInteractionItem
import app.voice4.ResolvedRequest
import app.voice4.SequenceCursor
import app.voice.VoiceStreamRetry
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector shared by two flows; [variant] selects which captured values are used.
 */
internal class PendingInteractionHandler : FlowCollector<Any?> {
    /**
     * Set to 0 or 1 by the constructors. emit handles any value other than 0 as variant 1.
     */
    private val variant: Int
    private val first: Any?
    private val second: Any?
    private val third: Any?
    private val fourth: Any?
    private val fifth: Any?
    private val sixth: Any?

    constructor(
        retryCounter: RetryCounter,
        lastSequence: Ref.ObjectRef<Long?>,
        sessionIdRef: Ref.ObjectRef<String?>,
        retryDelayMillis: Ref.LongRef,
        pendingItem: RealtimeVoicePendingInteractionItem,
        pendingQueue: PendingInteractionQueue,
    ) {
        variant = 1
        first = retryCounter
        second = lastSequence
        third = sessionIdRef
        fourth = retryDelayMillis
        fifth = pendingItem
        sixth = pendingQueue
    }

    constructor(
        pttServer: RefreshTrigger,
        handsfreeServer: RefreshTrigger,
        imeVisible: MutableState<Boolean>,
        recordingState: MutableState<Boolean>,
        asrText: MutableState<Any?>,
        asrError: MutableState<Any?>,
        extraState: MutableState<*>,
    ) {
        variant = 0
        first = pttServer
        second = handsfreeServer
        third = imeVisible
        fourth = recordingState
        fifth = asrText
        sixth = asrError
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        when (variant) {
            0 -> {
                val pttServer = first as RefreshTrigger
                val handsfreeServer = second as RefreshTrigger
                (third as MutableState<Boolean>).value = true
                (fourth as MutableState<Boolean>).value = true
                (fifth as MutableState<Any?>).value = null
                (sixth as MutableState<Any?>).value = null
                pttServer.requestRun()
                handsfreeServer.requestRun()
            }
            else -> {
                // In variant 1, a value that is not a HistoryPosition throws ClassCastException
                // here.
                val event = value as HistoryPosition
                val pendingItem = fifth as RealtimeVoicePendingInteractionItem
                (first as RetryCounter).retryCount = 0
                when (event) {
                    is SequenceCursor -> {
                        val lastSequence = second as Ref.ObjectRef<Long?>
                        // A null field keeps the previous value: a cursor without a sequence
                        // number leaves lastSequence as it was. The retry delay is always set back
                        // to 1000 ms.
                        lastSequence.element = event.sequenceNumber ?: lastSequence.element
                        val sessionIdRef = third as Ref.ObjectRef<String?>
                        sessionIdRef.element = event.eventID ?: sessionIdRef.element
                        (fourth as Ref.LongRef).element = 1000L
                    }

                    is ResolvedRequest -> {
                        // Resolutions for any other request id are ignored.
                        if (event.requestID == pendingItem.requestId) {
                            AppLogger.warnVoice("realtime_voice_pending_interaction_resolved_remotely requestID=${pendingItem.requestId}", null)
                            (sixth as PendingInteractionQueue).reset()
                        }
                    }
                }
            }
        }
    }
}

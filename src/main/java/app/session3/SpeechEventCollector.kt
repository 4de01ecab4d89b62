/*
 * Handles speech-recognition events for one voice-input generation and drives the
 * VoiceInputSession from them. Partial text updates the preview, completed segments build up in
 * confirmedText, and the done, polish, failure and closed events finalize or reset the session.
 * deltaText and confirmedText live on the recognizer and are shared with it. Every accepted event
 * is logged before and after it is handled.
 */
package app.session3

import app.chat.Preview
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.model.AsrClosedEvent
import app.model.Failed3 as AsrFailedEvent
import app.model.Outcome as ChatPredicate
import app.model.Completed
import app.model.PolishCompleted
import app.model.SpeechDoneEvent
import app.model.TextDelta
import kotlinx.coroutines.flow.FlowCollector

internal class SpeechEventCollector(
    private val epoch: Long,
    private val recognizer: VoiceInputSession,
) : FlowCollector<ChatPredicate> {
    override suspend fun emit(value: ChatPredicate) {
        // Events from an older generation are dropped entirely, with no logging and no state
        // change.
        if (epoch != recognizer.generation) return
        recognizer.logAsrEvent(value, phase = "before")
        when (value) {
            is TextDelta -> {
                val delta = value.text.trim()
                // Each delta replaces the previous partial text rather than adding to it, so the
                // preview is always the confirmed text merged with the latest delta.
                recognizer.deltaText = delta
                val status = mergeText(recognizer.confirmedText, delta)
                if (status.isNotBlank()) {
                    recognizer.onTranscript?.invoke(Preview(status))
                }
            }

            is Completed -> {
                val finalized = value.text.trim()
                if (finalized.isNotEmpty()) {
                    recognizer.confirmedText = mergeText(recognizer.confirmedText, finalized)
                }
                // The delta is cleared once a segment completes, so the same text is not counted
                // twice.
                recognizer.deltaText = ""
                val fullText = mergeText(recognizer.confirmedText, recognizer.deltaText)
                if (fullText.isNotBlank()) {
                    recognizer.onTranscript?.invoke(Preview(fullText))
                }
            }

            SpeechDoneEvent -> {
                if (recognizer.isTranscribing()) {
                    val connectionOpen = recognizer.connection?.isOpen()
                    // The transcript is finalized only when the connection reports closed. A null
                    // connection or an open one leaves the session waiting.
                    if (connectionOpen == false) {
                        // The state snapshot is taken under the recognizer's lock.
                        val snapshot = synchronized(recognizer.lock) {
                            recognizer.describeState()
                        }
                        AppLogger.log(LogLevel.INFO, "Alnevio.Voice", "asr_speech_done_handled $snapshot")
                        recognizer.finalizeTranscript()
                    }
                }
            }

            is PolishCompleted -> {
                if (recognizer.isTranscribing()) {
                    recognizer.finalizeTranscript(value.text, value.rawText)
                }
            }

            is AsrFailedEvent -> {
                // The cached transcript is used only when the event allows it, the session is
                // transcribing and there is non-blank merged text. Otherwise the socket fails with
                // a code, for example 42 becomes "ASR_42" and null becomes "ASR_FAILED". A blank
                // message is replaced by the generic string, and the session is reset.
                if (value.canUseCachedTranscript &&
                    recognizer.isTranscribing() &&
                    mergeText(recognizer.confirmedText, recognizer.deltaText).isNotBlank()
                ) {
                    recognizer.finalizeTranscript()
                } else {
                    recognizer.WebSocket?.fail(
                        value.code?.let { "ASR_$it" } ?: "ASR_FAILED",
                        {},
                    )
                    recognizer.showMessage(value.message.ifBlank { recognizer.getString(R.string.voice_input_failed_generic) })
                    recognizer.reset(true)
                }
            }

            AsrClosedEvent -> recognizer.finalizeTranscript()
        }
        recognizer.logAsrEvent(value, phase = "after")
    }
}

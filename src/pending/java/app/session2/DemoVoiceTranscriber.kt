package app.session2

import app.model.AsrClosedEvent
import app.model.Completed
import app.model.StreamSession
import app.telemetry.SpanTracker
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Stream session that never transcribes audio: writes are accepted and discarded, and the session
 * reports itself as not open.
 */
class DemoVoiceTranscriber(val sink: MutableSharedFlow<Any?>) : StreamSession {
    val channel: MutableSharedFlow<Any?> = sink

    override val info: SpanTracker?
        get() = null

    override fun close() {
        this.sink.tryEmit(AsrClosedEvent)
    }

    override val isOpen: Boolean?
        get() = false

    override fun write(bytes: ByteArray): Boolean {
        return true
    }

    override val buffer: kotlinx.coroutines.flow.SharedFlow
        get() = this.channel

    override val state: Boolean
        get() {
            // Emits a fixed transcript instead of real recognition
            this.sink.tryEmit(Completed("This is a demo voice transcript."))
            return true
        }
}

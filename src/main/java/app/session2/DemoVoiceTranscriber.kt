/*
 * Implements StreamSession without any audio processing. Writes are accepted and dropped, isOpen
 * always reports false, and getState and close push a fixed Completed transcript and
 * AsrClosedEvent into the flow that getBuffer returns.
 */
package app.session2

import app.model.AsrClosedEvent
import app.model.Completed
import app.model.StreamSession
import app.telemetry.SpanTracker
import kotlinx.coroutines.flow.MutableSharedFlow

class DemoVoiceTranscriber(val sink: MutableSharedFlow<Any?>) : StreamSession {
    /**
     * This is the same flow object as sink, so collectors of getBuffer see every tryEmit made
     * here. tryEmit does not suspend, so whether an event is kept depends on the flow's replay and
     * buffer settings.
     */
    val channel: MutableSharedFlow<Any?> = sink

    override fun getInfo(): SpanTracker?
        = null

    override fun close() {
        this.sink.tryEmit(AsrClosedEvent)
    }

    override fun isOpen(): Boolean
        = false

    override fun write(bytes: ByteArray): Boolean {
        return true
    }

    override fun getBuffer(): kotlinx.coroutines.flow.SharedFlow<Any?>
        = this.channel

    override fun getState(): Boolean
        {
            // Emits a fixed transcript instead of real recognition
            this.sink.tryEmit(Completed("This is a demo voice transcript."))
            return true
        }
}

package app.voice4

import app.diagnostics.AppLogger
import app.message.cache.CacheContentionException
import kotlinx.coroutines.flow.Flow

// What sendVoiceContent (the realtime call's scheduler progress stream) reads.

/**
 * The scheduler's progress events of a voice conversation: [SchedulerEvent]s after [afterSequence] (or after the
 * event [afterEventId]) for the session [sessionID]; the flow ends or fails when the connection does.
 */
interface EventTransformer {
    fun streamEvents(afterSequence: Long?, sessionID: String, afterEventId: String?): Flow<Any?>
}

/** A stream failure the stream recovers from at once (memory contention while decoding); it is only logged. */
internal object ArtifactMapper {
    fun reportFailure(error: CacheContentionException, source: String, sessionID: String?, fatal: Boolean) {
        AppLogger.warnVoice("realtime_voice_stream_contention source=$source sessionID=$sessionID fatal=$fatal", error)
    }
}

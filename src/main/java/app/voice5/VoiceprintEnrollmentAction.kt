/*
 * Forwards audio capture events into a flow collector, building and starting a fresh
 * voice-processed pipeline on each invocation.
 */
package app.voice5

import app.audio.AudioCaptureEvent
import app.audio.AudioInputRecorder
import app.audio.AudioOutputTrack
import app.audio.AudioPipeline
import app.audio.VoiceProcessingMode
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import kotlinx.coroutines.flow.FlowCollector

class VoiceprintEnrollmentAction : suspend (FlowCollector<AudioCaptureEvent>) -> Unit {

    override suspend fun invoke(collector: FlowCollector<AudioCaptureEvent>) {
        val pipeline = AudioPipeline(AudioInputRecorder(), AudioOutputTrack())
        try {
            pipeline.start(VoiceProcessingMode.VOICE_PROCESSED)
            AppLogger.log(LogLevel.INFO, "Relay.Voice", "voiceprint_enrollment_capture_started", null)
            // Suspends until the pipeline's event flow ends or collection is cancelled, passing on
            // each event unchanged.
            pipeline.events.collect { event -> collector.emit(event) }
        } finally {
            // Runs on completion, error or cancellation, so the pipeline is stopped and the stop
            // is logged in every case.
            pipeline.stop()
            AppLogger.log(LogLevel.INFO, "Relay.Voice", "voiceprint_enrollment_capture_stopped", null)
        }
    }
}

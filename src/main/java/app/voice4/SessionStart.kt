package app.voice4

import app.audio.AudioPipeline
import app.audio.VoiceProcessingMode
import app.audio.sessionStart
import kotlinx.coroutines.CoroutineScope

/** Starts [pipeline]'s capture and playback loop in [mode], on the pipeline's own dispatcher (the resumer's block). */
internal class SessionStart(
    private val pipeline: AudioPipeline,
    private val mode: VoiceProcessingMode,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        pipeline.sessionStart(mode)
    }
}

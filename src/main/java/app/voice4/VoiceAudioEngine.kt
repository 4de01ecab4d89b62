package app.voice4

import app.audio.AudioInputRecorder
import app.audio.AudioOutputTrack
import app.audio.AudioPipeline
import app.audio.VoiceProcessingMode
import app.audio.sessionStart

/**
 * A voice session's audio: capture and playback through one [AudioPipeline], and the playback
 * generations that tell a reply's audio from the one that replaced it.
 */
class VoiceAudioEngine internal constructor(
    internal val pipeline: AudioPipeline = AudioPipeline(AudioInputRecorder(), AudioOutputTrack()),
) {
    /** The last generation whose playback was marked finished. */
    @Volatile
    var finishedGeneration = 0L
        private set

    /** False while the app is in the background and output is held. */
    @Volatile
    var outputActive = true
        private set

    /** The pipeline playback runs through; awaiting its flush waits for a reply's audio to drain. */
    internal val player: AudioPipeline
        get() = pipeline

    /** The pipeline the resumer restarts and sets the output gain of. */
    internal val delegate: AudioPipeline
        get() = pipeline

    /**
     * Starts capture with voice processing (retrying once) and the loop that sends the captured
     * frames and plays the queued reply audio.
     */
    suspend fun start() {
        pipeline.sessionStart(VoiceProcessingMode.VOICE_PROCESSED)
    }

    /** While muted the captured frames are silence. */
    fun setMuted(muted: Boolean) {
        pipeline.muted = muted
    }

    /** Drops the queued reply audio and starts a new playback generation, which it returns. */
    fun nextPlaybackGeneration(): Long = pipeline.flushPlayback()

    /** Marks a generation's playback finished and wakes those waiting for it. */
    fun markPlaybackFinished(generation: Long) {
        finishedGeneration = generation
        pipeline.wakeWaiters()
    }

    fun resumeOutput() {
        outputActive = true
    }

    /** In the background capture stops and output is held until [resumeOutput]. */
    fun onBackgrounded() {
        outputActive = false
        pipeline.stopCapture()
    }

    /** Stops capture and playback and drops what is queued. */
    fun stop() {
        pipeline.reset()
    }
}

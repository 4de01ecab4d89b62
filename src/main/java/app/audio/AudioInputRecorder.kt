/*
 * Starts microphone capture for a voice call on a 48 kHz, mono, 16-bit AudioRecord using the
 * voice-communication source, and attaches whichever echo cancellation, noise suppression and gain
 * control the platform offers to that recorder's session. startCapture first tears down any
 * earlier recorder and effects. On each failure path it releases what it created before throwing,
 * so recorder only ever holds a recorder that reached the recording state. The tracker is reset at
 * each start and then receives the routed device, session and format through onRecordRouted.
 */
package app.audio

import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.media.audiofx.AcousticEchoCanceler
import android.media.audiofx.AudioEffect
import android.media.audiofx.AutomaticGainControl
import android.media.audiofx.NoiseSuppressor
import app.sellerel.PipelineTracker

//管理本地语音采集链路。
internal class AudioInputRecorder {
    var recorder: AudioRecord? = null
    @Volatile private var lastFrameTime: Long = 0
    @Volatile private var lastReadTime: Long = 0
    private val effects = mutableListOf<AudioEffect>()
    val tracker = PipelineTracker("input")

    /** Reads that returned audio, and reads that failed, since capture started (the health snapshot's counters). */
    @Volatile var inputCallbackCount: Long = 0
    @Volatile var inputRenderErrorCount: Long = 0

    //记录实际采集路由。
    fun onRecordRouted(record: AudioRecord) {
        val routedDevice = record.routedDevice
        tracker.recordRoute(
            routeType = routedDevice?.type,
            deviceId = routedDevice?.id,
            sessionId = record.audioSessionId,
            sampleRateHz = record.sampleRate,
            channelCount = record.channelCount
        )
    }

    //释放采集音效处理。
    fun releaseEffects() {
        // Each release is wrapped so that one failing effect does not leave the others unreleased,
        // and clearing the list afterwards keeps a later call from releasing them twice.
        effects.forEach { effect -> runCatching { effect.release() } }
        effects.clear()
    }

    //在Android通信音频路由开始采集。
    fun startCapture(profile: VoiceProcessingMode) {
        releaseEffects()
        recorder?.run {
            // stop() is wrapped because it throws on a recorder that never started recording, and
            // release still has to run.
            runCatching { stop() }
            release()
        }
        recorder = null
        tracker.reset()
        val minimum = AudioRecord.getMinBufferSize(
            48000,
            AudioFormat.CHANNEL_IN_MONO,
            AudioFormat.ENCODING_PCM_16BIT
        )
        // getMinBufferSize returns a negative error code when this rate, channel and encoding
        // combination is rejected, so any value at or below zero is treated as an unsupported
        // format.
        if (minimum <= 0) {
            throw UnavailableFormatException()
        }
        val newRecorder = try {
            // The buffer is four times the minimum but never below 262144 bytes; for example, a
            // minimum of 3840 gives 15360, so 262144 is used, which is about 2.7 seconds at 96000
            // bytes per second.
            AudioRecord(
                MediaRecorder.AudioSource.VOICE_COMMUNICATION,
                48000,
                AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT,
                maxOf(minimum * 4, 262144)
            )
        } catch (error: SecurityException) {
            throw AudioOperationException("microphone permission denied", null)
        } catch (error: IllegalArgumentException) {
            throw UnavailableFormatException()
        }
        // A constructor that does not throw can still leave the recorder uninitialized, and it is
        // released here so its native resources are not held.
        if (newRecorder.state != AudioRecord.STATE_INITIALIZED) {
            newRecorder.release()
            throw AudioRouteUnavailable("no microphone route", null)
        }
        val session = newRecorder.audioSessionId
        // Effects are bound to the new session before recording starts, and each one is optional:
        // if create returns null or throws, that effect is simply left out of effects.
        if (AcousticEchoCanceler.isAvailable()) {
            runCatching { AcousticEchoCanceler.create(session)?.apply { enabled = true }?.let(effects::add) }
        }
        if (NoiseSuppressor.isAvailable()) {
            runCatching { NoiseSuppressor.create(session)?.apply { enabled = true }?.let(effects::add) }
        }
        if (AutomaticGainControl.isAvailable()) {
            runCatching { AutomaticGainControl.create(session)?.apply { enabled = true }?.let(effects::add) }
        }
        try {
            newRecorder.startRecording()
        } catch (error: IllegalStateException) {
            releaseEffects()
            newRecorder.release()
            throw AudioCaptureStartFailed()
        }
        // startRecording can return without throwing and still not be recording, so the state is
        // checked and handled like a thrown start failure.
        if (newRecorder.recordingState != AudioRecord.RECORDSTATE_RECORDING) {
            releaseEffects()
            newRecorder.release()
            throw AudioCaptureStartFailed()
        }
        // The recorder is published only after every check passes.
        recorder = newRecorder
        onRecordRouted(newRecorder)
    }
}

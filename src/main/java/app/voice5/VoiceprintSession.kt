package app.voice5

import app.audio.CaptureException
import app.capture.AudioSource
import app.parcel2.SessionHooks
import java.io.ByteArrayOutputStream
import java.util.Arrays
import kotlin.coroutines.cancellation.CancellationException
import kotlin.math.ceil
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

// Eight seconds of audio at 32,000 bytes per second.
private const val TARGET_BYTES = 256_000

/**
 * Owns one bounded voiceprint enrollment capture session.
 */
internal class VoiceprintSession(
    private val audioSource: AudioSource,
    private val hooks: SessionHooks,
    private val scope: CoroutineScope,
    private val processingDispatcher: CoroutineDispatcher = Dispatchers.Default,
) {
    /** Builds the speaker's profile from the recorded audio (the SendAudioBytes runs it off the caller's dispatcher). */
    @JvmField
    val delayer: (ByteArray) -> app.voice2.VoiceprintProfile = audioSource::createProfile

    /** The capture as a flow of PCM chunks, which [VoiceprintExportJob] appends one by one. */
    val exporter = AudioChunkExporter(audioSource)

    internal val statusFlow = MutableStateFlow<ApiResult>(Idle)
    val status: StateFlow<ApiResult> = statusFlow.asStateFlow()
    @Volatile
    private var state: ApiResult = NotStarted
    private var persistJob: Job? = null
    var stopJob: Job? = null

    // Statuses go Countdown 3..1, Recording, then Saved or Failed; cancellation publishes the last
    // updateState value instead.
    suspend fun runSession() {
        // Only a session that got past the probe reports completion to the hooks.
        var finishOnExit = false
        try {
            // If the probe throws, the failure is reported but onFinished is skipped.
            hooks.probe()
            finishOnExit = true
            // Countdown
            for (i in 3 downTo 1) {
                statusFlow.value = Countdown(i)
                delay(1000L)
            }

            // Recording
            val audioData = recordAudio()
            if (audioData != null) {
                // Profile building runs off the caller's dispatcher; the result is then handed to
                // the hooks for persisting.
                val profile = withContext(processingDispatcher, SendAudioBytes(this, audioData, null) as suspend CoroutineScope.() -> app.voice2.VoiceprintProfile)
                val persisted = hooks.persist(profile)
                if (persisted) {
                    statusFlow.value = Saved
                    persistJob?.cancel()
                    // Saved is shown for three seconds, then returns to Idle unless updateState
                    // cancels this job first.
                    persistJob = scope.launch {
                        delay(3000L)
                        statusFlow.value = Idle
                    }
                } else {
                    statusFlow.value = FailedState(VoiceError.PERSISTENCE_FAILED)
                }
            } else {
                statusFlow.value = FailedState(VoiceError.AUDIO_UNAVAILABLE)
            }
        } catch (e: CancellationException) {
            // Publish the last state set through updateState before propagating the cancellation.
            statusFlow.value = state
            throw e
        } catch (e: Throwable) {
            statusFlow.value = FailedState(
                when (e) {
                    is CaptureException -> VoiceError.INSUFFICIENT_SPEECH
                    is SecurityException -> VoiceError.MICROPHONE_PERMISSION_DENIED
                    else -> VoiceError.AUDIO_UNAVAILABLE
                },
            )
        } finally {
            if (finishOnExit) {
                hooks.onFinished()
            }
        }
    }

    // Cancels any pending Saved-to-Idle reset so it cannot overwrite the new state later.
    fun updateState(newState: ApiResult) {
        persistJob?.cancel()
        persistJob = null
        val job = stopJob
        stopJob = null
        state = newState
        // An active session publishes the new state itself once its cancellation arrives.
        if (job != null && job.isActive) {
            job.cancel()
            return
        }
        statusFlow.value = newState
    }

    suspend fun recordAudio(): ByteArray? {
        val audioBuffer = ByteArrayOutputStream(TARGET_BYTES)
        emitProgress(0)
        // Capture gets ten seconds; timing out or falling short of TARGET_BYTES yields null,
        // reported as audio unavailable.
        val result = withTimeoutOrNull(10_000L) {
            // The capture's chunks, each appended to the buffer with its progress (the job form).
            VoiceprintExportJob(this@VoiceprintSession, audioBuffer)()
        }
        if (result != null && audioBuffer.size() >= TARGET_BYTES) {
            // Trims overshoot from the last chunk so the profile always gets exactly TARGET_BYTES.
            return Arrays.copyOf(audioBuffer.toByteArray(), TARGET_BYTES)
        }
        return null
    }

    /** Appends one captured [chunk] to [output] and shows the progress; returns the bytes gathered so far. */
    fun uploadEncryptedExport(output: ByteArrayOutputStream, chunk: ByteArray): Int {
        output.write(chunk)
        emitProgress(output.size())
        return output.size()
    }

    fun emitProgress(byteCount: Int) {
        // Example: 80,000 bytes gives progress 0.3125, 176,000 bytes remaining and a countdown of
        // ceil(5.5) = 6 seconds.
        val progress = (byteCount.toDouble() / TARGET_BYTES).coerceIn(0.0, 1.0)
        // Clamped so a buffer past the target shows zero seconds rather than a negative countdown.
        val remainingBytes = (TARGET_BYTES - byteCount).coerceAtLeast(0)
        val countdownSeconds = ceil(remainingBytes / 32_000.0).toInt()
        statusFlow.value = Recording(progress, countdownSeconds)
    }
}

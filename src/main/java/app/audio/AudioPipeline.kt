/*
 * Queues reply audio for playback, starts and stops capture, and lets coroutines wait until a
 * reply has fully played. enqueuePlayback appends PCM chunks, readBytes takes fixed-size pieces
 * from the head of the queue, and finishPlayback marks the queue as draining. awaitFlush suspends
 * until the queue and the track are empty or the playback generation changes, and wakeWaiters
 * resumes it so it checks again. The queue fields, the generation and the waiter list are shared
 * state guarded by monitor. flushPlayback and reset both raise the generation before they wake
 * waiters.
 */
package app.audio

import app.diagnostics.AppLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicLong
import kotlin.coroutines.resume

internal class AudioPipeline(
    internal val recorder: AudioInputRecorder,
    internal val player: AudioOutputTrack,
    internal val settings: AudioSettings = AudioSettings(),
    internal val sink: (Any?) -> Any? = { snapshot -> AppLogger.warnVoice("realtime_voice_capture_stalled snapshot=$snapshot", null) },
) {
    // Lock for chunks, readOffset, bufferedBytes, draining, primed, pendingMark, flushGeneration
    // and waiters; readBytes changes the queue fields without taking this lock itself.
    internal val monitor = Object()
    // Reply chunks in arrival order; readOffset counts the bytes of the first chunk already
    // consumed.
    internal val chunks = ArrayDeque<ByteArray>()
    internal var readOffset = 0
    internal var bufferedBytes = 0
    // Set by finishPlayback and cleared by new audio, flushes and reset; awaitFlush accepts it
    // only once bufferedBytes and the track's pending bytes are both zero.
    internal var draining = false
    // Raised by reset and flushPlayback; an awaitFlush holding an older value returns at its next
    // check.
    internal var flushGeneration = 0L
    internal val writtenBytes = AtomicLong(0L)

    fun snapshot(): AudioEngineHealthSnapshot = AudioEngineHealthSnapshot(
        captureId,
        recorder.inputCallbackCount,
        recorder.inputRenderErrorCount,
        capturedByteCount,
        position * 2L,
        yieldedFrameCount,
        player.playbackCallbackCount,
        player.pendingBytes().toLong(),
    )

    fun wakeWaiters() {
        // The list is copied and cleared under the lock and resumed outside it, so each waiter is
        // resumed once; runCatching keeps one failing resume from skipping the rest.
        for (v in synchronized(monitor) { waiters.toList().also { waiters.clear() } }) {
            runCatching { v.resume(Unit) }
        }
    }

    /** Starts capture and playback in [mode] (the enrollment's name for [sessionStart]). */
    suspend fun start(mode: VoiceProcessingMode) {
        sessionStart(mode)
    }

    /** Stops capture and playback (the enrollment's name for [reset]). */
    fun stop() {
        reset()
    }

    // Stops capture first, empties the queue and raises the generation under the lock, tears down
    // and drops the track, and resets settings; waiters are woken last, so they find a changed
    // generation and return.
    fun reset() {
        stopCapture()
        synchronized(monitor) {
            chunks.clear()
            readOffset = 0
            bufferedBytes = 0
            draining = false
            primed = false
            pendingMark = null
            flushGeneration++
        }
        runCatching {
            player.track?.let { v ->
                runCatching { v.pause() }
            }
        }
        runCatching {
            player.track?.let { v ->
                runCatching { v.flush() }
                player.writtenBytes = v.playbackHeadPosition.toLong() * 2L
            }
        }
        // Each track call has its own runCatching, so a failing pause or flush still lets stop and
        // release run; afterwards player.track is null and flushPlayback skips the track.
        runCatching {
            player.track?.let { track ->
                runCatching { track.pause() }
                runCatching { track.flush() }
                runCatching { track.stop() }
                runCatching { track.release() }
                player.tracker.reset()
                player.track = null
                player.writtenBytes = 0L
            }
        }
        settings.reset()
        wakeWaiters()
    }

    /** Queues a reply's PCM for playback; the capture loop feeds it to the track. */
    fun enqueuePlayback(bytes: ByteArray) {
        if (bytes.isEmpty()) return
        synchronized(monitor) {
            chunks.addLast(bytes)
            bufferedBytes += bytes.size
            // New audio cancels an earlier finishPlayback, so awaitFlush keeps waiting until it is
            // called again.
            draining = false
        }
    }

    /** The reply's audio is all queued: the rest plays out, then awaitFlush returns. */
    fun finishPlayback() {
        synchronized(monitor) { draining = true }
        wakeWaiters()
    }

    /**
     * Drops the queued reply audio and what the track holds, and starts a new playback
     * generation, which it returns; capture goes on.
     */
    fun flushPlayback(): Long {
        // Clearing and raising the generation under one lock ties the returned value to everything
        // queued afterwards; from 4 it returns 5.
        val generation = synchronized(monitor) {
            chunks.clear()
            readOffset = 0
            bufferedBytes = 0
            draining = false
            primed = false
            ++flushGeneration
        }
        // Unlike reset, this keeps the track: it is paused, flushed, its written count zeroed, and
        // started again.
        player.track?.let { track ->
            runCatching { track.pause() }
            runCatching { track.flush() }
            player.writtenBytes = 0L
            runCatching { track.play() }
        }
        wakeWaiters()
        return generation
    }

    /** The current playback generation. */
    fun playbackGeneration(): Long = synchronized(monitor) { flushGeneration }

    // recording is cleared before the job is cancelled; position is zeroed outside runCatching, so
    // it is reset even if releasing the recorder throws.
    fun stopCapture() {
        recording = false
        recordJob?.cancel()
        recordJob = null
        runCatching {
            recorder.releaseEffects()
            recorder.recorder?.let { v ->
                runCatching { v.stop() }
                v.release()
            }
            recorder.recorder = null
            recorder.tracker.reset()
        }
        position = 0
    }

    // Takes exactly count bytes from the queued chunks; the caller makes sure enough are buffered.
    fun readBytes(count: Int): ByteArray {
        // Copies from the head chunk as much as it still holds or as is still needed, removing
        // each chunk once it is used up. With chunks of 6 and 10 bytes, readOffset 4 and count 5,
        // it takes 2 bytes, removes the first chunk, takes 3 more, and leaves readOffset at 3.
        val chunk = ByteArray(count)
        var offset = 0
        while (offset < count) {
            val hintProvider = chunks.first()
            val length = minOf(hintProvider.size - readOffset, count - offset)
            System.arraycopy(hintProvider, readOffset, chunk, offset, length)
            offset += length
            readOffset += length
            if (readOffset == hintProvider.size) {
                chunks.removeAt(0)
                readOffset = 0
            }
        }
        bufferedBytes -= count
        // While draining, a single leftover byte is discarded and the counters are zeroed, so
        // bufferedBytes can reach the zero that awaitFlush checks for.
        if (draining && bufferedBytes < 2) {
            chunks.clear()
            readOffset = 0
            bufferedBytes = 0
        }
        return chunk
    }

    // Suspends until playback of the given generation has drained or a newer reset happened.
    suspend fun awaitFlush(generation: Long) {
        while (true) {
            synchronized(monitor) {
                if (generation != flushGeneration) return
                if (draining && bufferedBytes == 0 && player.pendingBytes() == 0) return
            }
            // The condition is checked again under the same lock that registers the waiter, so a
            // wakeWaiters call between the first check and registration is not missed; any resume
            // loops back to the checks.
            suspendCancellableCoroutine<Unit> { continuation ->
                val done = synchronized(monitor) {
                    val ready = generation != flushGeneration ||
                        (draining && bufferedBytes == 0 && player.pendingBytes() == 0)
                    if (!ready) waiters.add(continuation)
                    ready
                }
                if (done) {
                    continuation.resume(Unit)
                } else {
                    // A cancelled wait removes itself, so wakeWaiters never resumes it and the
                    // list does not grow.
                    continuation.invokeOnCancellation {
                        synchronized(monitor) { waiters.remove(continuation) }
                    }
                }
            }
        }
    }

    // Starts capture, retrying once after a short pause unless the failure is an AudioOperationException.
    suspend fun startCaptureWithRetry(mode: VoiceProcessingMode) {
        // If attempt 1 fails with any other exception, it waits 250 ms and tries again; a second
        // failure is rethrown.
        var attempt = 0
        while (true) {
            attempt++
            try {
                recorder.startCapture(mode)
                return
            } catch (e: AudioOperationException) {
                throw e
            } catch (e: Exception) {
                if (attempt >= 2) throw e
                delay(250L)
            }
        }
    }

    internal val waiters = ArrayList<CancellableContinuation<Unit>>()
    internal var pendingMark: Long? = null

    companion object {
        /**
         * Created on first use and shared by every pipeline; limitedParallelism(1) runs the tasks
         * dispatched to it one at a time.
         */
        internal val defaultDispatcher by lazy { Dispatchers.Default.limitedParallelism(1) }

        /** The capture start's entry for its suspended frame: starts capture in [mode], retrying once. */
        @JvmStatic
        suspend fun writeWithRetry(pipeline: AudioPipeline, mode: VoiceProcessingMode?) {
            if (mode != null) pipeline.startCaptureWithRetry(mode)
        }
    }

    @Volatile internal var recording = false

    @Volatile internal var captureId = 0L

    @Volatile internal var capturedByteCount = 0L

    @Volatile internal var yieldedFrameCount = 0L

    @Volatile internal var lastSeenTime = 0L

    internal val dispatcher = defaultDispatcher as CoroutineDispatcher
    internal val clock: () -> Long = { System.nanoTime() / 1_000_000L }
    internal val scope = CoroutineScope(SupervisorJob() + dispatcher)
    // Holds at most 10 frames; when it is full, a send drops the oldest frame instead of
    // suspending, and receiveAsFlow hands each frame to only one collector.
    internal val frames = Channel<PcmChunk>(10, BufferOverflow.DROP_OLDEST)
    internal val frameFlow = frames.receiveAsFlow()
    internal val frameReader get() = frameFlow
    internal val sendChannel = MutableSharedFlow<AudioCaptureEvent>(extraBufferCapacity = 4, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    val events = sendChannel
    /** The two low-pass sections that keep the 48 kHz capture below 8 kHz before it is taken to 16 kHz. */
    internal val lock = Pair(BiquadFilter(0.5411961), BiquadFilter(1.306563))
    @Volatile internal var stopRequested = false
    /** While muted the frames sent are silence. */
    @Volatile internal var muted = false
    internal val pcmBuffer = ByteArray(131072)
    internal var windowBuffer = FloatArray(19200)
    internal val bandBuffer = FloatArray(4800)
    internal val smallBuffer = FloatArray(1600)

    internal var position = 0
    @Volatile internal var gain = 1f
    internal var recordJob: Job? = null
    @Volatile internal var active = false
    internal var primed = false
}

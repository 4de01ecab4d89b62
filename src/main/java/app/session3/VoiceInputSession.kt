/*
 * Keeps one speech-recognition session. start opens a stream in a coroutine while sendAudio queues
 * frames under lock, and attachConnection drains that queue onto the stream before making it live.
 * stop asks the stream to complete, and finalizeTranscript hands the text to the caller and
 * resets. A generation counter, bumped by start and reset, lets late callbacks and jobs tell that
 * their session was replaced. The expected order is start, any number of sendAudio calls, then
 * stop, and reset can end the session at any point.
 */
package app.session3

import androidx.compose.runtime.mutableStateOf
import app.account.AccountApi
import app.chat.FinalRaw
import app.chat.PolishedText
import app.bridge.StringFormatter
import app.chat.PromptSource as TranscriptEvent
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.model.AsrClosedEvent
import app.model.Completed
import app.model.Failed3 as Failed
import app.model.Outcome
import app.model.PolishCompleted
import app.model.SpeechDoneEvent
import app.model.StreamSession
import app.model.TextDelta
import app.telemetry.SpanTracker
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.first

/**
 * Owns one ASR connection, the audio frames queued while it is still connecting, and the
 * hand-off of the final transcript to the caller.
 */
internal class VoiceInputSession(
    val scope: CoroutineScope,
    val repository: AccountApi,
    val getString: (Int) -> String,
    val showMessage: (String) -> Unit
) {
    /**
     * Live stream, set by attachConnection once the pending queue is empty; while it is null and
     * connecting is true, sendAudio queues frames instead of writing them.
     */
    var connection: StreamSession? = null
    /**
     * Tracker for the current session: finalizeTranscript succeeds it or fails it with
     * EMPTY_TRANSCRIPT, and reset fails it with CANCELLED before dropping it.
     */
    var WebSocket: SpanTracker? = null

    /**
     * True from start until the stream is attached, an attach write fails, or reset runs;
     * sendAudio queues frames only while this holds.
     */
    var connecting = false
    var connectJob: Job? = null
    var onTranscript: ((TranscriptEvent) -> Unit)? = null
    var onDone: (() -> Unit)? = null
    /**
     * Bumped by start and reset; code that captured an older value treats its session as replaced
     * and backs off.
     */
    var generation = 0L
    var startJob: Job? = null
    var sendJob: Job? = null
    /**
     * Set by stop while still connecting, so attachConnection reports that the session should
     * finalize as soon as it is ready.
     */
    var completionPending = false
    /**
     * Total size of pendingFrames, kept in step with every add and remove so the cap check needs
     * no summing.
     */
    var pendingBytes = 0
    /**
     * Guards connection, connecting, completionPending, pendingFrames and pendingBytes between the
     * audio caller and the coroutines.
     */
    val lock = Any()
    var confirmedText = ""
    var deltaText = ""
    val pendingFrames = ArrayDeque<ByteArray>()

    val transcribingState = mutableStateOf(false)
    private val transcribing get() = transcribingState.value
    val polishingState = mutableStateOf(false)
    private val polishing get() = polishingState.value

    /**
     * Bumping generation makes in-flight starts and finalize callbacks back off, and the old
     * connection is closed only when force is true. onDone is taken and cleared first so it runs
     * once, and it is invoked last, after all state is cleared, so it may start a new session.
     */
    fun reset(force: Boolean) {
        WebSocket?.fail("CANCELLED") { }
        WebSocket = null
        generation += 1L
        startJob?.cancel()
        startJob = null
        val doneAction = onDone
        onDone = null
        // Connection fields are swapped out together under lock, so a concurrent sendAudio sees
        // either the old session or none, never a half-cleared queue.
        val remaining = synchronized(lock) {
            val old = connection
            connection = null
            connecting = false
            completionPending = false
            pendingFrames.clear()
            pendingBytes = 0
            old
        }
        sendJob?.cancel()
        sendJob = null
        connectJob?.cancel()
        connectJob = null
        if (force) remaining?.close()
        transcribingState.value = false
        polishingState.value = false
        confirmedText = ""
        deltaText = ""
        onTranscript = null
        doneAction?.invoke()
    }

    fun finalizeTranscript(
        polishedText: String? = null,
        fallback: String? = null
    ) {
        // A fallback that trims to empty is ignored; for example "  " falls through to joining
        // confirmedText and deltaText.
        val rawText = fallback?.trim()?.takeIf { it.isNotEmpty() }
            ?: StringFormatter.joinTranscript(confirmedText, deltaText)
        val polished = polishedText?.trim()?.takeIf { it.isNotEmpty() }
        val finalText = polished ?: rawText
        AppLogger.log(
            LogLevel.INFO,
            "Nimbus.Voice",
            "voice_input_finalized polished=${polished != null} textLength=${finalText.length}",
            null
        )
        // An empty result ends the session as a failure; the message shows only if a stop had
        // already started transcribing.
        if (finalText.isBlank()) {
            if (transcribing) showMessage(getString(2131888209))
            WebSocket?.fail("EMPTY_TRANSCRIPT") { }
            reset(true)
            return
        }
        // The callback may reset or start a new session; if generation moved, the tracker and the
        // new session are left alone.
        val currentGeneration = generation
        val transcriptCallback = onTranscript
        if (transcriptCallback != null) {
            transcriptCallback(if (polished != null) PolishedText(polished) else FinalRaw(rawText))
            if (currentGeneration == generation) WebSocket?.succeed { }
        }
        if (currentGeneration == generation) reset(true)
    }

    fun isTranscribing() = transcribing
    fun isPolishing() = polishing

    fun logAsrEvent(event: Outcome, phase: String) {
        // Only lengths go to the log, never transcript text; the preview length is that of the
        // joined confirmed and delta text.
        val previewLength = StringFormatter.joinTranscript(confirmedText, deltaText).length
        val type = when (event) {
            is TextDelta -> "speech_delta"
            is Completed -> "speech_completed"
            is PolishCompleted -> "polish_completed"
            SpeechDoneEvent -> "speech_done"
            is Failed -> "speech_err"
            AsrClosedEvent -> "closed"
            // Outcome is an open interface; these are all the ASR stream sends.
            else -> "other"
        }
        val eventTextLength = when (event) {
            is TextDelta -> event.text.length
            is Completed -> event.text.length
            is PolishCompleted -> event.text?.length ?: 0
            is Failed -> event.message.length
            SpeechDoneEvent,
            AsrClosedEvent -> 0
            else -> 0
        }
        AppLogger.log(
            LogLevel.DEBUG,
            "Nimbus.Voice",
            "voice_asr_event_state phase=$phase type=$type eventTextLength=$eventTextLength " +
                "confirmedLength=${confirmedText.length} deltaLength=${deltaText.length} " +
                "previewLength=$previewLength isTranscribing=$transcribing",
            null
        )
    }

    fun sendVoiceCompleted(session: StreamSession) {
        val state = synchronized(lock) {
            describeState()
        }
        AppLogger.log(LogLevel.INFO, "Nimbus.Voice", "voice_completed_send_requested $state", null)
        // On a closed session the transcript is finalized at once from the text gathered so far.
        if (!session.isOpen()) {
            AppLogger.warnVoice("ASR websocket rejected voice_completed event", null)
            finalizeTranscript(null, null)
            return
        }
        // Polishing is shown only when session.state is true; null counts as false.
        polishingState.value = session.state == true
        // A previous send waiter is cancelled, so at most one waits on the stream.
        sendJob?.cancel()
        sendJob = scope.launch {
            session.send().onFailure { error ->
                if (error is CancellationException) throw error
                AppLogger.warnVoice("Failed to send ASR voice_completed event", error)
                finalizeTranscript(null, null)
            }
        }
    }

    /** Moves the queued frames onto [session] and makes it the live connection once the queue is empty. */
    fun attachConnection(
        session: StreamSession
    ): VoiceInputState {
        // Each frame is taken under lock but written outside it. The connection is set under lock
        // only when the queue is empty, so frames that sendAudio adds meanwhile are drained here
        // first and audio order is kept.
        while (true) {
            val nextFrame = synchronized(lock) {
                // A reset during the drain clears connecting, so this session is dropped as
                // cancelled.
                if (!connecting) return CanceledState.instance
                if (pendingFrames.isEmpty()) {
                    connection = session
                    connecting = false
                    val shouldFinalize = completionPending
                    completionPending = false
                    return ReadyState(shouldFinalize)
                }
                pendingFrames.removeFirst().also {
                    pendingBytes -= it.size
                }
            }
            // A refused write drops all queued audio and leaves connection unset.
            if (!session.write(nextFrame)) {
                synchronized(lock) {
                    pendingFrames.clear()
                    pendingBytes = 0
                    connecting = false
                }
                AppLogger.warnVoice("ASR connection rejected pending audio frame", null)
                return FailedState.instance
            }
        }
    }

    /**
     * Returns true when the frame was written or queued, and false when no session is connecting
     * or live, the write fails, or the queue would pass MAX_PENDING_AUDIO_BYTES; empty input
     * counts as sent.
     */
    fun sendAudio(audio: ByteArray): Boolean {
        if (audio.isEmpty()) return true
        val (currentConnection, sent) = synchronized(lock) {
            val currentConnection = connection
            if (currentConnection != null) return@synchronized currentConnection to null
            if (!connecting) return@synchronized null to null
            // Example: with 639000 bytes queued, a 2000-byte frame would make 641000, so it is
            // refused and not queued.
            if (pendingBytes + audio.size > MAX_PENDING_AUDIO_BYTES) {
                AppLogger.warnVoice("ASR connection pending audio buffer exceeded", null)
                return@synchronized null to false
            }
            // Copied so later changes to the caller's array cannot alter the queued frame.
            pendingFrames.addLast(audio.copyOf())
            pendingBytes += audio.size
            null to true
        }
        // The write happens outside lock; this parses as (write result ?: sent) == true, so a
        // missing result counts as false.
        return currentConnection?.write(audio) ?: sent == true
    }

    fun start(
        conversationId: String?,
        onTranscript: ((TranscriptEvent) -> Unit)?,
        onReady: () -> Unit,
        language: String?,
        onDone: () -> Unit
    ) {
        // A start while a session is connecting, live, transcribing or polishing does nothing but
        // call onDone.
        if (connection == null && !connecting && !isTranscribing() && !isPolishing()) {
            // The new generation is kept so the coroutine and the check after onReady can tell
            // whether a reset intervened.
            val startGeneration = generation + 1L
            generation = startGeneration
            synchronized(lock) {
                confirmedText = ""
                deltaText = ""
                this.onTranscript = onTranscript
                this.onDone = onDone
                pendingFrames.clear()
                pendingBytes = 0
                completionPending = false
                connecting = true
            }
            onReady()
            // onReady may reset; then no connection is opened for the replaced session.
            if (startGeneration != generation) return
            // Opens the connection and flushes the frames queued in the meantime.
            startJob = scope.launch {
                // The connect step (SessionConnector): a session opened after a reset or newer start is
                // closed without being attached; its events are collected before it is attached, so none is missed; a
                // refused attach or a failed connect resets and shows why.
                SessionConnector(this@VoiceInputSession, conversationId, language, startGeneration).invokeSuspend()
            }
            return
        }
        onDone()
    }

    fun stop() {
        val (state, currentConnection) = synchronized(lock) {
            val state = describeState()
            val currentConnection = connection
            // Stopping before the stream is attached only marks completion pending;
            // attachConnection later reports it so the session finalizes.
            val shouldTranscribe = currentConnection == null && connecting && !transcribing
            if (shouldTranscribe) {
                transcribingState.value = true
                completionPending = true
            }
            state to currentConnection
        }
        AppLogger.log(LogLevel.INFO, "Nimbus.Voice", "voice_input_stop_requested $state", null)
        if (currentConnection == null) return
        // A second stop while a completion is already under way is ignored.
        if (transcribing) {
            AppLogger.log(
                LogLevel.DEBUG,
                "Nimbus.Voice",
                "voice_input_stop_ignored reason=already_transcribing",
                null
            )
            return
        }
        transcribingState.value = true
        sendVoiceCompleted(currentConnection)
    }

    /**
     * sendVoiceCompleted and stop call this under lock, so the queue fields it reads are read
     * together.
     */
    fun describeState(): String =
        "hasConnection=${connection != null} isConnecting=$connecting " +
            "isTranscribing=$transcribing completionPending=$completionPending " +
            "pendingFrames=${pendingFrames.size} pendingBytes=$pendingBytes " +
            "confirmedLength=${confirmedText.length} deltaLength=${deltaText.length}"

    private companion object {
        /**
         * Cap on the bytes queued while connecting; a frame that would pass it is refused.
         */
        private const val MAX_PENDING_AUDIO_BYTES = 640000
    }
}

/**
 * Waits for the stream's answer to the queued voice_completed event: a final or polished
 * transcript, or the stream's close, succeeds; a failure event fails the send with its message.
 */
private suspend fun StreamSession.send(): Result<Unit> = runCatching {
    // first suspends until a matching event arrives; if buffer ends with none, it throws
    // NoSuchElementException, which runCatching turns into a failure.
    val answer = buffer.first { it is Completed || it is PolishCompleted || it is Failed || it === AsrClosedEvent }
    if (answer is Failed) throw IllegalStateException(answer.message)
}

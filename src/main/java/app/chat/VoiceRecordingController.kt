package app.chat

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.TextRange
import com.alnevio.mobile.R
import app.account.AccountApi
import app.bot.BotUtils
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.startup.AppScope
import app.session3.VoiceInputSession
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import network.protocol.Navigation

/**
 * Drives one voice recording at a time; each start bumps generation so callbacks from an older
 * session are ignored.
 */
internal class VoiceRecordingController(
    private val appScope: AppScope,
    repository: AccountApi,
    private val getString: (Int) -> String,
    private val currentComposerDraft: () -> ComposerDraft,
    private val updateSheetState: (Boolean) -> Unit,
    private val updateAppVisible: (Boolean) -> Unit,
    private val isEnabled: () -> Boolean,
    private val applyVoiceText: (Boolean) -> Unit,
    private val onVoiceText: (String) -> Unit,
) {
    private var releasedCaptureJob: AudioCaptureController? = null
    internal var timeoutJob: Job? = null

    /** The app's strings by id, as the recording's timeout reads its warning. */
    internal val stringProvider: (Int) -> String get() = getString
    @JvmField
    internal var generation = 0L
    private var lastCommittedCursor = 0L
    private var onReleased: (() -> Unit)? = null
    private var isTapToTalk: Boolean = false
    private var autoCommit: Boolean = false
    private var canceledByDrag: Boolean = false
    internal var cancelOnRelease: Boolean = false
    /** Set when a hold hands off to a drag: the recording then stays open until a later release. */
    internal var noHold: Boolean = false
    internal var interactionArmed: Boolean = false
    private var lastTranscript: PromptSource? = null
    private val controls = ActionDispatch(20)
    private val audioState = RecordingStateMachine()
    private val voiceInput: Lazy<VoiceInputSession> = BotUtils.createSynchronizedLazy {
        VoiceInputSession(appScope, repository, getString) { Navigation.toastHandler?.invoke(it) }
    }

    /** The voice session, as ResetTimerCoroutine stops it. */
    internal val voiceServiceLazy: Lazy<VoiceInputSession> get() = voiceInput
    private var originalText: String = ""
    private var selectionRange: TextRange = TextRange.Zero
    private val statusState = mutableStateOf(VoiceInputState.Idle)

    /** The recorder's current state. */
    fun currentState(): VoiceInputState = statusState.value
    @JvmField
    internal val levelState = mutableStateOf(0.0f)
    private val pipelinePendingState = mutableStateOf<String?>(null)
    private val lastErrorState = mutableStateOf<String?>(null)

    val status: VoiceInputState
        get() {
            return statusState.value
        }

    val lastError: String?
        get() = lastErrorState.value

    val holdAudio: Boolean
        get() = !isTapToTalk

    fun start(
        newSheetState: Boolean,
        releasedAction: (() -> Unit)?,
    ): Boolean {
        // Tap to talk skips the audio state machine; hold to talk starts only if that machine
        // accepts startRecording.
        if (isEnabled.invoke() && status == VoiceInputState.Idle && (newSheetState || this.audioState.startRecording())) {
            this.isTapToTalk = newSheetState
            this.autoCommit = false
            this.interactionArmed = false
            this.lastTranscript = null
            val currentGeneration = generation + 1
            generation = currentGeneration
            val draft = currentComposerDraft.invoke()
            originalText = draft.text
            val length = originalText.length
            // The cursor is placed at the end of the draft, so text before it is passed to the
            // session as context.
            selectionRange = TextRange(length, length)
            lastCommittedCursor = draft.textRevision
            onReleased = releasedAction
            updateAppVisible.invoke(true)
            pipelinePendingState.value = null
            statusState.value = VoiceInputState.Recording
            AppLogger.log(
                LogLevel.INFO,
                "Alnevio.Voice",
                "home_voice event=started generation=$currentGeneration holdAudio=${!newSheetState}"
            )
            val session = voiceInput.value
            session.start(
                null,
                { transcript: PromptSource ->
                    if (generation == currentGeneration) {
                        lastTranscript = transcript
                    }
                },
                {
                    if (generation == currentGeneration) {
                        interactionArmed = true
                    }
                },
                originalText.take(selectionRange.end),
                {
                    if (generation == currentGeneration) {
                        reportCaptureFailure()
                    }
                },
            )
            // A callback during session.start may already have cancelled, so success is reported
            // only if still recording.
            if (status == VoiceInputState.Recording) {
                // The capture (its frames go to the session started above) and the timeout (a warning, then
                // release at 180 seconds) start (VoiceSessionTask).
                VoiceSessionTask(0, currentGeneration, this).invoke()
                return true
            }
        }
        return false
    }

    fun cancel() {
        // Bumping generation first makes every pending callback and the launched finish of the old
        // session a no-op.
        generation += 1
        interactionArmed = false
        lastTranscript = null
        releasedCaptureJob?.stop()
        releasedCaptureJob = null
        timeoutJob?.cancel(null)
        timeoutJob = null
        onReleased = null
        // 打断录音
        if (voiceInput.isInitialized()) {
            voiceInput.value.reset(force = true)
        }
        audioState.reset()
        statusState.value = VoiceInputState.Idle
        lastErrorState.value = null
        levelState.value = 0.0f
        pipelinePendingState.value = null
        updateAppVisible.invoke(false)
        AppLogger.log(
            LogLevel.INFO,
            "Alnevio.Voice",
            "home_voice event=cancelled generation=$generation"
        )
    }

    fun reportCaptureFailure() {
        AppLogger.warnVoice("home_voice event=failed stage=capture", null)
        val message = getString(R.string.common_something_went_wrong_please_try_again_later)
        Navigation.toastHandler?.invoke(message)
        cancel()
    }

    fun release() {
        if (status == VoiceInputState.Recording) {
            // For hold to talk a refused stopRecording cancels instead of transcribing.
            if (!isTapToTalk && !audioState.stopRecording()) {
                cancel()
                return
            }
            val releaseId = generation
            val captureResult = releasedCaptureJob?.finish()
            releasedCaptureJob = null
            timeoutJob?.cancel(null)
            timeoutJob = null
            levelState.value = 0.0f
            pipelinePendingState.value = null
            statusState.value = VoiceInputState.Transcribing
            // The release callback is cleared before it runs so it fires at most once per
            // recording.
            val callback = onReleased
            onReleased = null
            appScope.launch {
                // Finish is skipped if a cancel or new start happened before the coroutine ran: the
                // recorded audio is sent, and the session stops once it is (ResetTimerCoroutine).
                if (generation == releaseId) {
                    val send = launch { captureResult?.let(voiceInput.value::sendAudio) }
                    ResetTimerCoroutine(releaseId, this@VoiceRecordingController, send).run()
                }
            }
            AppLogger.log(
                LogLevel.INFO,
                "Alnevio.Voice",
                "home_voice event=released generation=$releaseId"
            )
            callback?.invoke()
        }
    }

    fun onDrag(
        dragX: Float,
        dragY: Float,
        ok: Boolean,
        cancelOnRelease: Boolean,
    ) {
        // Drag flags are recorded even when the drag itself is ignored below.
        this.canceledByDrag = !ok
        this.cancelOnRelease = cancelOnRelease
        if (!interactionArmed || isTapToTalk || status != VoiceInputState.Recording) return
        audioState.updateDrag(dragX, dragY)
        // A drag ending in the accepted state ends the hold, either cancelling or releasing as
        // cancelOnRelease says.
        if (ok) {
            if (cancelOnRelease) {
                cancel()
                return
            }
            release()
        }
    }

    // ---- The audio features of the running recording (RecordingSelectionEffect) ----

    /** The capture of the running recording, null while none runs. */
    var pendingJob: AudioCaptureController?
        get() = releasedCaptureJob
        set(value) { releasedCaptureJob = value }

    /** The last audio features of the running recording's capture. */
    @JvmField
    val pendingPrompt = mutableStateOf<AudioFeatures?>(null)

    /** Publishes [features] of this recording as [pendingPrompt], dropped once another recording started. */
    fun publishAudioFeatures(features: AudioFeatures) {
        val id = generation
        @Suppress("UNCHECKED_CAST")
        appScope.launch(block = RecordingSelectionEffect(id, this, features, null) as suspend kotlinx.coroutines.CoroutineScope.() -> Unit)
    }

    // ---- What a recording's transcript, level and feature handlers read (VoiceTextCallback) ----

    /** The generation of the running recording; a handler of an older one changes nothing. */
    internal val activeGeneration: Long get() = generation

    /** The draft's text and selection when the recording started: a transcript is inserted there. */
    internal val baseText: String get() = originalText
    internal val baseSelection: TextRange get() = selectionRange

    /** The draft's revision the transcript is applied against; a draft edited since makes a result stale. */
    internal var baseRevision: Long
        get() = lastCommittedCursor
        set(value) { lastCommittedCursor = value }

    /** The transcript shown while the recording is transcribed, null once it is applied. */
    internal val previewValue get() = pipelinePendingState
    internal val voiceState get() = statusState

    /** The voice session: whether it polishes the raw text decides the state after a raw result. */
    internal val voiceSettings: Lazy<VoiceInputSession> get() = voiceInput
    internal val scope: kotlinx.coroutines.CoroutineScope get() = appScope

    internal var firstResultReported = false

    /** Run once with the composer's text after the next applied result. */
    internal var pendingTextCallback: ((String) -> Unit)? = null

    /** A send parked until the transcript is applied (StartRecordingAction's PendingSendAction): the text callback above. */
    internal var confirmation: ((String) -> Unit)?
        get() = pendingTextCallback
        set(value) { pendingTextCallback = value }

    internal fun currentInput(): ComposerDraft = currentComposerDraft()

    /** Sets the composer's text to [text] (a transcript inserted into the draft). */
    internal fun onTextChange(text: String) = onVoiceText(text)

    internal fun onFirstResult(length: Int) {
        AppLogger.log(LogLevel.INFO, "Alnevio.Voice", "home_voice event=first_result generation=$generation chars=$length")
    }

    /** [base] with [text] in place of [selection] (clamped to the text). */
    internal fun insertTranscript(base: String, text: String, selection: TextRange): String {
        val start = selection.min.coerceIn(0, base.length)
        val end = selection.max.coerceIn(start, base.length)
        return base.substring(0, start) + text + base.substring(end)
    }

    internal suspend fun applyRecordingLevel(generation: Long, level: Float) = kotlinx.coroutines.coroutineScope {
        @Suppress("UNCHECKED_CAST")
        (RecordingLevelUpdate(generation, this@VoiceRecordingController, level, null) as suspend kotlinx.coroutines.CoroutineScope.() -> Unit)(this)
    }

    /** The last transcript update of the running recording. */
    internal var pendingTranscript: PromptSource?
        get() = lastTranscript
        set(value) { lastTranscript = value }

    /** The hold's state machine (its running hold's id and reset). */
    internal val silenceDetector get() = audioState

    /** The input level shown while recording. */
    internal val level get() = levelState

    /** The pending transcript preview, cleared when a recording finishes. */
    internal val durationLimit get() = pipelinePendingState

    /** The send parked for the transcript (StartRecordingAction), dropped when a recording finishes without one. */
    internal var transcript: ((String) -> Unit)?
        get() = pendingTextCallback
        set(value) { pendingTextCallback = value }

    /** Tells the app whether the recording's overlay shows. */
    internal fun onReleased(visible: Boolean) = updateAppVisible(visible)

    /** Builds the capture of a recording ([controls]' case 20). */
    internal fun historyCache(scope: CoroutineScope, callbacks: HomeVoiceCaptureCallbacks): AudioCaptureController =
        controls(scope, callbacks) as AudioCaptureController

    internal suspend fun applyAudioFeatures(generation: Long, features: AudioFeatures) = kotlinx.coroutines.coroutineScope {
        @Suppress("UNCHECKED_CAST")
        (RecordingSelectionEffect(generation, this@VoiceRecordingController, features, null) as suspend kotlinx.coroutines.CoroutineScope.() -> Unit)(this)
    }
}

// ---- What the capture's start and finish (VoiceSessionTask) read ----

/** Hands one captured frame to the voice session; false refuses it. */
internal fun VoiceInputSession.sendVoiceInputAudioFrame(frame: ByteArray): Boolean = sendAudio(frame)

/** The hold's state machine, whose session id is the running hold's. */
internal fun RecordingStateMachine.currentId(): Long? = sessionIdIfActive

/** The capture's handlers under the names the capture's start gives them. */
internal fun WaitingSilenceCallbacks(
    voiceDeliverer: AudioCaptureHandler,
    recordingId: AudioLevelHandler,
    promptEceTitle: CaptureErrorHandler,
    partialTranscript: ((ByteArray) -> Unit)?,
) = HomeVoiceCaptureCallbacks(voiceDeliverer, recordingId, promptEceTitle, partialTranscript)

/**
 * A capture's handler of one recording: kind 1 takes the input level, kind 2 a frame whose loudness and breath
 * (the share of samples crossing zero, high for breath-like noise) become the recording's audio features.
 */
internal class RecordingHandler(
    private val kind: Int,
    private val generation: Long,
    private val controller: VoiceRecordingController,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        if (kind == 1) {
            controller.levelHandler(generation)(value as Float)
        } else {
            val frame = value as ByteArray
            val samples = frame.size / 2
            var crossings = 0
            var previous = 0
            for (i in 0 until samples) {
                val sample = ((frame[2 * i].toInt() and 0xFF) or (frame[2 * i + 1].toInt() shl 8)).toShort().toInt()
                if (i > 0 && (sample >= 0) != (previous >= 0)) crossings++
                previous = sample
            }
            val breath = if (samples > 1) crossings.toFloat() / (samples - 1) else 0f
            controller.featuresHandler(generation)(AudioFeatures(AudioCaptureController.audioLevel(frame), breath))
        }
    }
}

/** Whether the session polishes the raw text it transcribed (its polish is running), as VoiceTextCallback reads it. */
internal fun VoiceInputSession.isPolishEnabled(): Boolean = isPolishing()

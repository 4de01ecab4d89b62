package app.voice6

import androidx.compose.runtime.MutableState
import app.chat.ConversationImageDraft
import app.chat.ConversationViewModel
import app.voice6.TypedTurnResult as ValueCallback2
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.update.startVoiceTask
import app.voice4.RealtimeVoiceSession
import app.voice4.TaskLaunchMode
import app.voice4.TypedTurnConnection
import app.voice4.VoiceOrbPlacement
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class VoiceResumeHandler(
    internal val loader: VoiceHistorySession,
    internal val conversation: ConversationViewModel?,
    internal val presentation: VoiceHistoryDetailVoice,
    internal val sessionId: String,
    internal val isPreparing: MutableState<Boolean>,
    internal val isHandedOff: MutableState<Boolean>,
    internal val uiScope: CoroutineScope,
) {

    /**
     * Text composer path: returns the presented session when there is one.
     * Otherwise resumes the conversation (from the attached conversation's live
     * transcript, or through the loader when none is attached) and starts a
     * docked session seeded with the result. Returns null on failure.
     */
    suspend fun resumeVoiceText(): RealtimeVoiceSession? {
        // An already presented session wins over both the re-entrancy check and the handed-off
        // guard, so nothing new is started.
        presentation.presentation?.let { return it.session as RealtimeVoiceSession? }
        // Re-entrancy: a session for this screen is already being started;
        // hand back that entry instead of resuming a second time.
        if (isPreparing.value) return openVoiceEntry(fresh = false)
        val factory = presentation.factory ?: return null
        // Only one resume runs at a time; a second caller gets null rather than a duplicate
        // session.
        if (isHandedOff.value) return null
        // Set before the suspending resume so concurrent callers see the flag; the finally block
        // always clears it, including on cancellation.
        setHandedOff(true)
        return try {
            // Seed from the attached conversation's live transcript when there
            // is one, otherwise let the loader prepare the resume.
            val seeded = if (conversation != null) {
                val live = conversation.getActiveSession()?.messages ?: emptyList()
                loader.resumeCanonical(live, conversation::readConversationContent)
            } else {
                loader.prepareResume()
            }
            // A null resume result leaves no session started; the finally block still clears the
            // flag.
            if (seeded == null) return null
            // Start a docked session seeded from the resume result.
            val entry = presentation.store.startSession(
                presentation.hostKey,
                TaskLaunchMode.NEW_TASK,
                VoiceOrbPlacement.DOCKED,
                { scope -> ResumeLaunch(factory, seeded, scope, sessionId) },
            )
            entry.session.beginStart(fresh = false)
            entry.session
        } catch (c: CancellationException) {
            // Rethrown so coroutine cancellation propagates instead of being reported as a resume
            // failure.
            throw c
        } catch (c: Exception) {
            // Category only: log the exception type, not its content.
            AppLogger.warnVoice("voice_text_resume_failed type=${c::class.java.simpleName}", null)
            null
        } finally {
            setHandedOff(false)
        }
    }

    fun setHandedOff(handedOff: Boolean) {
        isHandedOff.value = handedOff
    }

    /** Reuse a live entry for this host, or start a new, centered one. */
    fun openVoiceEntry(fresh: Boolean): RealtimeVoiceSession? {
        // At most one entry per host key: an existing entry is returned as is, without restarting
        // it.
        val existing = presentation.store.findSession(presentation.hostKey)
        if (existing != null) return existing.session
        val factory = presentation.factory ?: return null
        val entry = presentation.store.startSession(
            presentation.hostKey,
            TaskLaunchMode.NEW_TASK,
            VoiceOrbPlacement.CENTERED,
            { scope -> factory.startVoiceTask(TaskLaunchMode.NEW_TASK, scope) },
        )
        val voice = entry.session
        AppLogger.log(
            level = LogLevel.INFO,
            tag = "Lumen.Voice",
            message = "realtime_voice_entry source=home host=voice fresh=true",
        )
        // Caption ledger is attached before beginStart so the start sees it.
        voice.captionLedger = presentation.images
        voice.beginStart(fresh = fresh)
        return voice
    }

    fun submitVoiceText(
        text: String,
        itemID: String,
        result: ValueCallback2,
        onAttachmentSent: ConversationImageDraft?,
    ) {
        // Runs on the UI scope because the resume suspends; the callback gets either the failure
        // message or the connection's result.
        uiScope.launch {
            // Resume first; when that fails, report the turn as failed.
            val live = resumeVoiceText()
            if (live == null) {
                result(text, true, "This conversation couldn't be reopened for replies.")
                return@launch
            }
            // A session still connecting takes the turn too: the send waits for its client
            // (RealtimeVoiceSession.awaitRealtimeSession) and reports failure through the callback.
            (live.connection ?: TypedTurnConnection(live)).sendTypedTurn(text, itemID, result, onAttachmentSent)
        }
    }
}

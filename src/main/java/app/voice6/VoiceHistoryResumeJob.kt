/*
 * Starts a realtime voice session from the history view. It builds a resume context from the
 * loaded conversation's messages, or from the loader alone when there is no conversation. It then
 * launches a docked new-task session, hands the pending scheduler model to the loader and begins
 * the session. Any early exit or exception clears the handed-off flag.
 */
package app.voice6

import app.chat.DetailLoadedState
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.voice4.TaskLaunchMode
import app.voice4.VoiceCatalogService
import app.voice4.VoiceOrbPlacement

internal class VoiceHistoryResumeJob(
    private val voiceState: VoiceResumeHandler,
    private val session: VoiceCatalogService,
) {
    suspend operator fun invoke() {
        try {
            val presentation = voiceState.presentation
            val voiceReductions = voiceState.loader
            val voiceSession = voiceState.conversation
            val resumeContext = if (voiceSession != null) {
                // Voice context is seeded only from a fully loaded conversation detail.
                if (voiceSession.modeState !is DetailLoadedState) { voiceSession.startSession(); voiceState.setHandedOff(false); return }
                voiceReductions.resumeCanonical(voiceSession.activeSession?.messages.orEmpty(), voiceSession::readConversationContent)
            } else voiceReductions.prepareResume()
            if (resumeContext == null) {
                voiceState.setHandedOff(false)
                return
            }
            // Kind 1 makes VoiceTaskFactory take its model preference and model list from the
            // active conversation.
            val launched = presentation.store.startSession(presentation.hostKey, TaskLaunchMode.NEW_TASK, VoiceOrbPlacement.DOCKED, VoiceTaskFactory(session, resumeContext, voiceState, 1)).session
            voiceReductions.transferModel(resumeContext.pendingSchedulerModelID)
            AppLogger.log(LogLevel.INFO, "Orbit.Voice", "realtime_voice_entry source=voice_history_detail cid=${voiceState.sessionId} resume_context=${resumeContext.contextMessages.size} bound=${resumeContext.binding != null}", null)
            launched.captionLedger = presentation.images
            launched.beginStart(true)
        } catch (e: Throwable) {
            voiceState.setHandedOff(false)
            throw e
        }
    }
}

/*
 * Resumes the voice text coordinator and sends the session's text, or image text when options are
 * given. A thrown error or a null coordinator reports false to the callback, and exceptions are
 * rethrown after reporting.
 */
package app.voice6

import app.chat.ConversationImageDraft

internal class VoiceConnectJob(
    private val voiceState: VoiceResumeHandler,
    private val options: ConversationImageDraft?,
    private val sessionId: String,
    private val sessionTitle: String,
    private val callback: (Boolean) -> Unit,
) {
    suspend operator fun invoke() {
        val coordinator = try {
            voiceState.resumeVoiceText()
        } catch (e: Throwable) {
            callback.invoke(false)
            throw e
        }
        if (coordinator == null) {
            callback.invoke(false)
            return
        }
        try {
            if (options == null) coordinator.sendText(sessionId, sessionTitle, callback)
            else coordinator.sendImageText(sessionId, sessionTitle, callback, options)
        } catch (e: Throwable) {
            callback.invoke(false)
            throw e
        }
    }
}

package app.voice4

import app.chat.ConversationImageDraft

/**
 * The typed-turn side of a session's current connection (RealtimeVoiceSession.connection, which
 * app.voice6.VoiceResumeHandler.submitVoiceText hands a typed turn): the turn goes out as the session's text turn, or
 * its image turn when an image draft comes with it; [sendTypedTurn]'s callback then gets the text and whether the
 * turn failed to go out (with no message of its own).
 */
class TypedTurnConnection(private val session: RealtimeVoiceSession) {
    fun sendTypedTurn(
        text: String,
        itemId: String,
        result: (String, Boolean, String?) -> Unit,
        image: ConversationImageDraft?,
    ) {
        val done: (Boolean) -> Unit = { sent -> result(text, !sent, null) }
        if (image == null) session.sendText(text, itemId, done) else session.sendImageText(text, itemId, done, image)
    }
}

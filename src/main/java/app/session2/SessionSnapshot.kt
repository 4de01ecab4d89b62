package app.session2

import app.model.ConversationThread
import app.model.VoiceHistoryConversation

/**
 * One server snapshot of the session list split in two: the session threads and the Voice
 * History conversations, with the snapshot's session ids (in server order) that either holds.
 */
data class SessionSnapshot(
    val threads: List<ConversationThread>,
    val voiceConversations: List<VoiceHistoryConversation>,
    val orderedSessionIDs: List<String>,
)

package app.ui3

import app.model.VoiceHistoryConversation
import app.navigation.NavigationEntry

/** Opens [conversation]'s voice history page from [entry], by its id as the archive list's rows open it. */
internal fun openConversation(entry: NavigationEntry, conversation: VoiceHistoryConversation) {
    entry.navigate("voice-history-detail", mapOf("voiceConversationId" to conversation.id))
}

package voice.overlay

import app.chat.Draft
import app.chat.SessionMarker
import app.chat.ThreadSession
import app.chat.VoiceConversationKey
import app.navigation.DestinationSnapshot

/**
 * The conversation host a destination shows, read from its route and arguments: a voice history
 * detail hosts its voice conversation, a destination with a session id its thread, one with a
 * draft id its new-task draft; any other destination hosts none.
 */
fun resolveDeepLinkRoute(destination: DestinationSnapshot): SessionMarker? {
    val route = destination.route ?: return null
    fun argument(name: String): String? = destination.arguments[name]?.toString()?.takeIf { it.isNotBlank() }
    if (route.startsWith("voice-history-detail")) return argument("voiceConversationId")?.let(::VoiceConversationKey)
    argument("sessionId")?.let { return ThreadSession(it) }
    argument("draftId")?.let { return Draft(it) }
    return null
}

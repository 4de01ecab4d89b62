/*
 * Turns one untyped callback value into a navigation step on the wrapped entry, with the
 * constructor's kind choosing both the value type it expects and where it goes. The cast in each
 * branch throws if the caller passes a value of another type, so each kind must be paired with its
 * matching value.
 */
package app.ui3

import app.detail.DetailTarget
import app.model.VoiceHistoryConversation
import app.navigation.NavigationEntry
import app.registration.Registration
import app.routing.openRoute

/** Navigation callbacks of the workspace screens; [kind] selects the action. */
internal class ConversationNavCallback(
    private val navContext: NavigationEntry,
    private val kind: Int
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        // Kinds 0 and 1 act alike, as do 4 and 5; any kind outside 0 through 6 treats the value as
        // a Registration and registers it.
        when (kind) {
            0 -> {
                val conversation = value as VoiceHistoryConversation
                openConversation(navContext, conversation)
            }
            1 -> {
                val conversation = value as VoiceHistoryConversation
                openConversation(navContext, conversation)
            }
            2 -> {
                val name = value as String
                navContext.openRoute(name)
            }
            3 -> {
                val conversation = value as VoiceHistoryConversation
                // The flags are turned into text so every param in this map is a string; for
                // example, pinned true becomes "true".
                val params = mapOf(
                    "voiceConversationId" to conversation.id,
                    "voiceConversationTitle" to conversation.title,
                    "voicePinned" to conversation.pinned.toString(),
                    "voiceArchived" to conversation.archived.toString()
                )
                navContext.openRoute("voice-history-detail", params)
            }
            4 -> {
                val target = value as DetailTarget
                navContext.navigate("detail", target.toRouteParams())
            }
            5 -> {
                val target = value as DetailTarget
                navContext.navigate("detail", target.toRouteParams())
            }
            6 -> {
                val sessionID = value as String
                // The source entry marks the feedback route as opened from a session detail.
                val params = mapOf(
                    "sessionId" to sessionID,
                    "source" to "session_detail"
                )
                navContext.openRoute("feedback", params)
            }
            else -> {
                val registration = value as Registration
                registration.register(navContext)
            }
        }
    }
}

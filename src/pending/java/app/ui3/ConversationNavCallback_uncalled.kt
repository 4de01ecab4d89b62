// Kinds of ConversationNavCallback (app/ui3/ConversationNavCallback.kt) that no file constructs; moved here line for
// line, out of the build (listed in repeats.txt). Kinds 4 and 5 (ComposableDestination's back actions) stay; the
// default (a Registration registered on the context) moved in session 16: no file constructs another kind. Kind 2 went back in session 44 (it compiles).
package app.ui3

import app.model.VoiceHistoryConversation
import app.routing.openRoute
import app.registration.Registration

private class ConversationNavCallbackUncalled(
    private val navContext: NavigationEntry,
    private val kind: Int
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                // Each kind expects a specific value type; a mismatched value throws
                // ClassCastException.
                val conversation = value as VoiceHistoryConversation
                openConversation(navContext, conversation)
            }
            1 -> {
                val conversation = value as VoiceHistoryConversation
                openConversation(navContext, conversation)
            }
            3 -> {
                val conversation = value as VoiceHistoryConversation
                val params = mapOf(
                    "voiceConversationId" to conversation.id,
                    "voiceConversationTitle" to conversation.title,
                    "voicePinned" to conversation.pinned.toString(),
                    "voiceArchived" to conversation.archived.toString()
                )
                navContext.openRoute("voice-history-detail", params)
            }
            6 -> {
                val sessionID = value as String
                val params = mapOf(
                    "sessionId" to sessionID,
                    "source" to "session_detail"
                )
                navContext.openRoute("feedback", params)
            }
            else -> {
                // Any kind outside 0 to 6 treats the value as a Registration and registers it on
                // this context.
                val registration = value as Registration
                registration.register(navContext)
            }
        }
    }
}

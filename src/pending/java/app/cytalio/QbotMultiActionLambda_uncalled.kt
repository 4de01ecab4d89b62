// Kind 2 and the default of QbotMultiActionLambda (app/cytalio/QbotMultiActionLambda.kt), over the realtime voice
// session's sends and PermissionOption in forms that no file declares; moved here line for line, out of the build
// (kinds 0 and 3 went back).
package app.cytalio

import androidx.compose.ui.focus.FocusManager
import app.chat.ConversationImageDraft
import app.voice4.PendingInteractionQueue
import app.voice4.RealtimeVoiceSession
import app.voice4.ToolApproval

/**
 * Holds kind 2 and the default branch, dispatched by kind over captured values and call arguments
 * in the same way; unlike the main class it is a plain class, not a function type.
 */
class QbotMultiActionLambdaRest(val first: Any?, val kind: Int, val second: Any?) {
    fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        return when (kind) {
            2 -> {
                val requests = first as PresentationHandle?
                val status = second as FocusManager?
                val draft = p1 as String
                val channel = p2 as ConversationImageDraft?
                val serverId = p3 as (Boolean) -> Unit
                // With no session the callback gets false at once. Otherwise an image draft goes
                // out through sendImage, and plain text through sendText with the session's
                // current conversation id.
                val session = requests?.session as RealtimeVoiceSession?
                if (session == null) {
                    serverId.invoke(false)
                } else if (channel != null) {
                    session.sendImage(channel, draft, { response ->
                        status?.clearFocus()
                        // Focus is cleared on each response, and the callback gets true only for a
                        // PresentationStarted response.
                        serverId.invoke(response is RealtimeResponse.PresentationStarted)
                    })
                } else {
                    session.sendText(draft, session.conversationIdProvider(), { response ->
                        status?.clearFocus()
                        serverId.invoke(response is RealtimeResponse.PresentationStarted)
                    })
                }
                Unit
            }
            else -> {
                val exception = first as () -> Unit
                val name = second as PendingInteractionQueue
                val option = p2 as PermissionOption
                val priority = p3 as String?
                exception()
                // The captured function runs before the approval is sent, and a null or blank
                // reason is sent as null.
                name.respond(ToolApproval(decision = option.decisionKey(), reason = priority.takeUnless { it.isNullOrBlank() }))
                Unit
            }
        }
    }
}

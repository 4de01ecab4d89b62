/*
 * Puts four unrelated callbacks behind one four-argument function type, picking the behavior by
 * kind and casting target and arguments to the types that kind expects. Kind 0 forwards a log
 * call, 1 opens the code-reader route, 2 sends text to a voice session, and any other kind calls a
 * callback held in Compose state. The result is always Unit.
 */
package app.feedback

import androidx.compose.runtime.MutableState
import app.chat.AgentOutputUsageContext
import app.chat.ConversationImageDraft
import app.diagnostics.DiagnosticLogger
import app.diagnostics.LogCategory
import app.diagnostics.LogLevel
import app.navigation.Router
import app.navigation.RouteOptions
import app.voice4.RealtimeVoiceSession

internal class LambdaAdapter(
    private val kind: Int,
    private val target: Any?,
) : (Any?, Any?, Any?, Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
        // A target or argument of the wrong type for the kind throws ClassCastException at its
        // cast.
        when (kind) {
            0 -> {
                val logger = target as DiagnosticLogger
                val level = p1 as LogLevel
                val category = p2 as LogCategory
                val message = p3 as String
                val args = p4 as Array<Any?>
                when (level) {
                    LogLevel.WARN -> logger.warn(category, message, *args)
                    LogLevel.INFO -> logger.info(category, message, *args)
                    else -> logger.info(category, message, *args)
                }
            }
            1 -> {
                val router = target as Router
                val title = p1 as String
                val source = p2 as String
                val codeLanguage = p3 as String
                val context = p4 as AgentOutputUsageContext?
                val params = mapOf(
                    "title" to title,
                    "source" to source,
                    "codeLanguage" to codeLanguage,
                    "codeSessionId" to context?.sessionId,
                    "codeEnvironment" to context?.environmentType,
                )
                // codeSessionId and codeEnvironment are null when no usage context is passed, and
                // navigation goes through the router's interceptors.
                router.navigateWithInterceptors(
                    RouteOptions(uri = "code-reader", params = params),
                )
            }
            2 -> {
                val session = target as RealtimeVoiceSession?
                val text = p1 as String
                val queryId = p2 as String
                val images = p3 as ConversationImageDraft?
                val onComplete = p4 as (Boolean) -> Unit
                // With no session the message cannot be sent, so the caller is told false at once
                // instead of waiting for a reply that never comes.
                if (session == null) {
                    onComplete.invoke(false)
                } else if (images != null) {
                    // When images are present the image-and-text send is used; otherwise only text
                    // is sent.
                    session.sendImageText(text, queryId, onComplete, images)
                } else {
                    session.sendText(text, queryId, onComplete)
                }
            }
            else -> {
                val callbackRef =
                    target as MutableState<(String, String, ConversationImageDraft?, (Boolean) -> Unit) -> Unit>
                val text = p1 as String
                val queryId = p2 as String
                val images = p3 as ConversationImageDraft?
                val onComplete = p4 as (Boolean) -> Unit
                // Reads the state's value at call time, so a callback put into the state after
                // this adapter was built is the one invoked.
                callbackRef.value.invoke(text, queryId, images, onComplete)
            }
        }
        return kotlin.Unit
    }
}

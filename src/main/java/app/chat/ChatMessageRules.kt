package app.chat

import app.camera.tasks.QbotSupport
import app.model.Message2
import app.model.MessageRole

/** The user-visible rule for the timeline's [Message2], as `isUserVisibleMessage` reads it for a Message. */
internal fun QbotSupport.Companion.isUserVisibleMessage(message: Message2): Boolean {
    if (message.role != MessageRole.USER) return false
    return when (message.semanticType?.lowercase(java.util.Locale.ROOT)) {
        "control_cancel_request", "control_cancel", "control_request", "control_response" -> false
        else -> true
    }
}

/*
 * Maps each session marker kind to a string key prefixed by its kind. For example, a ThreadSession
 * with id 7 gives "thread:7". Any other kind throws.
 */
package app.chat

import androidx.compose.runtime.staticCompositionLocalOf
import app.chat.ThreadSession

object DraftKeys {
    val keyCache = staticCompositionLocalOf {
        ConstantsCommon2()
    }

    fun keyFor(key: SessionMarker): String = when (key) {
        is ThreadSession -> "thread:${key.sessionId}"
        is Draft -> "draft:${key.draftId}"
        is VoiceConversationKey -> "voice:${key.voiceConversationID}"
        else -> throw NoWhenBranchMatchedException()
    }
}

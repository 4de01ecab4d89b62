package app.ui3

import androidx.navigation.NavBackStackEntry
import app.chat.DetailKey
import app.chat.DraftKey
import app.chat.ThreadKey
import app.chat.VoiceKey

/**
 * The detail a back-stack entry shows: a draft by its draftId argument, otherwise a voice or a
 * thread detail by its sessionId argument; null for any other screen.
 */
fun detailKeyOf(entry: NavBackStackEntry): DetailKey? {
    val route = entry.destination.route ?: return null
    val args = entry.arguments
    args?.getString("draftId")?.let { return DraftKey(it) }
    val sessionId = args?.getString("sessionId") ?: return null
    return if (route.startsWith("voice")) VoiceKey(sessionId) else ThreadKey(sessionId)
}

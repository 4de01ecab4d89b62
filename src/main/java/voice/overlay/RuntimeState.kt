package voice.overlay

import app.chat.SessionMarker
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The realtime-voice process runtime's state: whether it started, whether the app is in the
 * foreground, the conversation host on screen and the hosts on the detail back stack, and what
 * the auth and navigation collectors call when they change.
 */
class RuntimeState(
    /** Writes one line to the voice log. */
    val logger: (String) -> Unit,
    /** Ends the live call, if there is one; true when one was ended. */
    val endedCallback: () -> Boolean,
    /** Told why a call ended on sign-out. */
    val signOutCallback: (String) -> Unit,
    /** Told when the conversation host on screen changes (null: none). */
    val hostChanged: (SessionMarker?) -> Unit,
) {
    val started = AtomicBoolean(false)
    val foreground = MutableStateFlow(false)
    val visibleHost = MutableStateFlow<SessionMarker?>(null)
    val liveHosts = MutableStateFlow<Set<SessionMarker>>(emptySet())

    /** Set once a sign-out has been handled, so a repeated signed-out state does nothing. */
    @Volatile
    var signedOutHandled = false

    /** Records the hosts still on the detail back stack. */
    val backStackCallback: (Set<SessionMarker>) -> Unit = { hosts -> liveHosts.value = hosts }
}

/*
 * Checks the session state first, then takes the stored link and empties its holder in one locked
 * step, and passes the parsed link to the activity.
 */
package app.startup2

import android.net.Uri
import app.auth3.SessionState
import app.auth3.SignedIn
import app.diagnostics.AppLogger
import com.alnevio.mobile.MainActivity
import androidx.compose.runtime.State as StateValue

// Once signed in, takes the stored launch deep link (if any) and opens it.
class PendingDeepLinkCoroutine(
    private val activity: MainActivity,
    private val state: StateValue<SessionState>
) : Any() {
    suspend operator fun invoke() {
        if (state.value !is SignedIn) return

        val holder = activity.pendingLaunchDeepLinkStore
        // Reading and nulling the holder inside one lock means two runs of this code cannot both
        // take the same link.
        val deepLink = synchronized(holder.lock) {
            val value = holder.pendingUri
            holder.pendingUri = null
            value
        }
        if (deepLink == null) return
        AppLogger.delegate.log("Alnevio.Auth", "pending_deeplink resume_after_signed_in", null)
        // A parse failure becomes a null Uri, and that null is still passed to handleDeepLink.
        val uri = runCatching { Uri.parse(deepLink) }.getOrNull()
        activity.handleDeepLink(uri)
    }
}

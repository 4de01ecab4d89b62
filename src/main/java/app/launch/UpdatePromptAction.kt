package app.launch

import com.alnevio.mobile.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The blocked-access prompt's action (kind 0): signs the account out, so another account can sign in; the root
 * content then routes to the login screen.
 */
class UpdatePromptAction(
    private val scope: CoroutineScope,
    private val activity: MainActivity,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        scope.launch { activity.authSessionStore.signOut() }
    }
}

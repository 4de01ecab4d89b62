package app.activity

import com.alnevio.mobile.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The signed-in shell's actions on its activity; the kind picks one:
 * 3 the shell's navigation is ready (the launch deep link the activity stashed is taken once and routed), 4 the shell is on screen (the app
 * reports itself fully drawn, once), 5 the shell left the screen (the content-shown mark is cleared).
 */
class ActivityActions(private val activity: MainActivity, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            3 -> {
                val store = activity.pendingLaunchDeepLinkStore
                val uri = synchronized(store.lock) { store.pendingUri.also { store.pendingUri = null } }
                if (uri != null) activity.handleDeepLink(android.net.Uri.parse(uri))
            }
            4 -> { activity.contentShown.set(true); if (activity.fullyDrawnReported.compareAndSet(false, true)) activity.reportFullyDrawn() }
            else -> activity.contentShown.set(false)
        }
    }
}

/** Kind 1: sign out on the given scope (the shell's sign-out request); the activity then routes to login. */
class ScopedActivityActions(private val scope: CoroutineScope, private val activity: MainActivity, private val kind: Int) : () -> Unit {
    override fun invoke() {
        scope.launch { activity.shellCallbacks().signOut() }
    }
}

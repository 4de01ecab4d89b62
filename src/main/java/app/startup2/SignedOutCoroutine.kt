/*
 * Each call handles the current session state once and does nothing while not visible. A signed-in
 * state cancels the startup job and resets both atomic flags. A signed-out state tears down
 * per-session data. The ready flag limits clearing of the pending link, route and share to the
 * first signed-out pass after readiness, and sessionReset limits the login redirect to one. An
 * unknown state changes nothing.
 */
package app.startup2

import app.auth3.EndpointConfig
import app.auth3.SessionState
import app.auth3.SignedIn
import app.auth3.SignedOutState
import app.auth3.UnknownAuthState
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.session2.EnvironmentCatalogClearCoroutine
import com.alnevio.mobile.MainActivity
import kotlinx.coroutines.launch
import androidx.compose.runtime.State as StateValue

// Reacts to the session state while visible. On sign-in marks the activity ready; on sign-out
// clears pending deep links and cached stores, stops the monitors and routes to login once.
class SignedOutCoroutine(
    private val activity: MainActivity,
    private val visible: StateValue<Boolean>,
    private val sessionState: StateValue<SessionState>,
    private val routeState: StateValue<*>
) : Any() {
    suspend operator fun invoke() {
        if (!visible.value) return

        when (sessionState.value) {
            is SignedIn -> {
                // Setting sessionReset back to false re-arms the single login redirect for the
                // next sign-out.
                activity.startupJob?.cancel(null)
                activity.sessionReset.set(false)
                activity.ready.set(true)
            }
            is SignedOutState -> {
                // getAndSet reads and clears readiness together, so only the first signed-out pass
                // after a ready one clears the pending link, route and share; later passes skip
                // them.
                val wasReady = activity.ready.getAndSet(false)
                val launchStore = activity.pendingLaunchDeepLinkStore
                if (wasReady) {
                    // Clear pending launch deeplink on sign-out
                    synchronized(launchStore.lock) {
                        launchStore.pendingUri = null
                    }
                }
                val routeHolder = activity.pendingDeepLinkRouteHolder
                if (wasReady) {
                    routeHolder.route.value = null
                }
                if (wasReady) {
                    activity.pendingSystemShare.cancelShare("signed_out")
                }
                activity.auditPolicyManager.resetPolicy()

                // Clear environment catalog
                val store = activity.environmentCatalog
                // Under the store lock, this takes the pending key or else the current key, bumps
                // the generation and marks it applied, and nulls the catalog and selection. It
                // returns the key with the new generation, so generation 4 becomes 5 and the clear
                // coroutine receives 5.
                val (key, generation) = synchronized(store.lock) {
                    val key = store.pendingKey ?: store.keyProvider.currentKey()
                    store.generation += 1L
                    store.appliedGeneration = store.generation
                    store.catalog = null
                    store.catalogState.update(null)
                    store.selectionState.update(null)
                    store.selection = null
                    store.pendingKey = null
                    key to store.generation
                }
                AppLogger.log(LogLevel.INFO, "Alnevio.Cache", "environment_catalog cleared generation=$generation coalesced=false discarded=false count=0", null)
                // Without a key no background clear is launched; the in-memory reset above still
                // stands.
                if (key != null) {
                    store.scope.launch { EnvironmentCatalogClearCoroutine(store, key, generation, null).run() }
                }

                val taskStore = activity.mergedTaskCache
                synchronized(taskStore) {
                    taskStore.items.clear()
                }

                // The screenshot feedback entry is a no-op; only its stop is logged
                activity.screenshotFeedbackEntryMonitor
                AppLogger.log(LogLevel.INFO, "Alnevio.Feedback", "overseas_screenshot_feedback_entry_noop_stop activity=" + "MainActivity", null)
                activity.auditInteractionMonitor.stop(activity)
                EndpointConfig.checkInitialized()
                // compareAndSet lets only one signed-out pass route to login until a signed-in
                // pass sets the flag back to false.
                if (activity.sessionReset.compareAndSet(false, true)) {
                    AppLogger.log("Alnevio.Auth", "MainActivity.signedOut: route login_activity oppo_system_splash=false")
                    MainActivity.routeToLogin(activity)
                }
            }
            is UnknownAuthState -> { }
        }
    }
}

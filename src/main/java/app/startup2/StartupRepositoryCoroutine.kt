/*
 * Confirms the endpoint configuration is initialized before asking the session store to refresh
 * auth.
 */
package app.startup2

import com.alnevio.mobile.MainActivity
import app.auth3.EndpointConfig

// Refreshes the auth session.
class StartupRepositoryCoroutine(private val activity: MainActivity) : Any() {
    suspend operator fun invoke() {
        EndpointConfig.checkInitialized()
        activity.authSessionStore.refreshAuth()
    }
}

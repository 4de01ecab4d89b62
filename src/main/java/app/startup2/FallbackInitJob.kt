/*
 * Confirms the endpoint configuration, then initializes the auth session, and sets the shared
 * Boolean state to true only once initialization returns without throwing.
 */
package app.startup2

import android.os.SystemClock
import androidx.compose.runtime.MutableState
import app.diagnostics.AppLogger
import app.auth3.EndpointConfig
import com.alnevio.mobile.MainActivity
import kotlinx.coroutines.CoroutineScope

class FallbackInitJob(
    private val activity: MainActivity,
    private val state: MutableState<Boolean>,
) {
    suspend operator fun invoke(target: CoroutineScope) {
        EndpointConfig.checkInitialized()
        SystemClock.elapsedRealtime()
        try {
            activity.authSessionStore.initializeSession()
        } catch (error: Exception) {
            // Only the exception's simple class name is logged; rethrowing means the state below
            // is never set to true after a failure.
            AppLogger.instance.error("App.Auth", "MainActivity fallback initialize failed error_type=${error::class.java.simpleName}", null)
            throw error
        }
        state.value = true
    }
}

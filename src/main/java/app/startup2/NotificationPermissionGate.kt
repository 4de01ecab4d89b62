package app.startup2

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.flow.Flow

/**
 * MainActivity's gate for the POST_NOTIFICATIONS request: its phase is kept across recreation
 * (saved by name) and settles at once when [needsPermission] says the system needs no request.
 */
class NotificationPermissionGate(private val needsPermission: () -> Boolean) {
    val phase: MutableState<NotificationPermissionPhase> = mutableStateOf(NotificationPermissionPhase.Idle)

    /** Restores a phase saved by name; an unknown or missing name leaves the gate as it is. */
    fun restore(savedPhase: String?) {
        val restored = NotificationPermissionPhase.entries.firstOrNull { it.name == savedPhase }
        if (restored != null) {
            phase.value = restored
        }
        if (phase.value != NotificationPermissionPhase.Settled && !needsPermission()) {
            phase.value = NotificationPermissionPhase.Settled
        }
    }

    /**
     * Follows [eligible], whether the app may ask now. The first time it is true while the gate is
     * idle, the gate settles when the system needs no request, else it marks the request in flight
     * and calls [request]; the permission result settles it.
     */
    suspend fun observe(eligible: Flow<Boolean>, request: () -> Unit) {
        eligible.collect { canAsk ->
            if (!canAsk || phase.value != NotificationPermissionPhase.Idle) return@collect
            if (!needsPermission()) {
                phase.value = NotificationPermissionPhase.Settled
            } else {
                phase.value = NotificationPermissionPhase.InFlight
                request()
            }
        }
    }
}

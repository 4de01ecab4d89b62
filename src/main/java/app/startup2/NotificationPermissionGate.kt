package app.startup2

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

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
}

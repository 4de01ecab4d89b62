package app.session

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Coordinates the audit capture that [app.audit.AuditDependencies] wraps: whether it is enabled,
 * off until the wrapper around it turns it on.
 */
class Coordinator {
    val enabledState: MutableStateFlow<Boolean> = MutableStateFlow(false)
}

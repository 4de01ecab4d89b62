package app.auth.session

import app.auth.model.AuthProvider
import app.auth.model.LoginFlowTracker
import app.auth.model.LoginMethod
import app.auth.model.LoginRoute

/**
 * Begins a login session of [method]: a routed entry when none is active (the direct entries' provider for a method
 * that has one, else the email entry), then the method's attempt, started directly.
 */
internal fun LoginFlowTracker.beginLogin(method: LoginMethod) {
    val direct = AuthProvider.values().firstOrNull { LoginFlowTracker.toMethodType(it) == method }
    if (direct != null) {
        startDirectEntry(direct)
        return
    }
    if (activeEntry == null) {
        startRoutedEntry(AuthProvider.EMAIL)
    }
    startAttempt(method, LoginRoute.DIRECT)
}

package app.telemetry

import app.auth3.AuthSessionManager
import app.tasks.PollingScheduler

/**
 * A poller run by the sign-in events of its [authManager] (flushSignIn): each sign-in's elapsed time reaches it
 * through CallbackRouter kind 26 as an interval, which its [intervalPolicy] may adjust before [schedule] sets it.
 */
interface AuthUiState : PollingScheduler {
    val authManager: AuthSessionManager
}

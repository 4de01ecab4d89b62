package app.diagnostics

import app.model.AuthenticatedUser

/** The account the crash reports name (CrashInitializer's device job): signed in with [HasLogin.account], or not. */
sealed interface AccountState {
    data class HasLogin(val account: AuthenticatedUser) : AccountState
}

package app.model

/** A device's access authentication status under the name ResultApplier reads it (the same values as [AuthState]). */
typealias AuthStatus = AuthState

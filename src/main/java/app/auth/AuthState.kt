package app.auth

/** The signed-in user as AuthSessionManager.combinedState publishes it: [SignedIn], [ActionObjectA] or [ActionObjectB]. */
sealed interface AuthState

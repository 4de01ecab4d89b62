/*
 * Extension on AuthSessionManager that only clears the web session through its sideEffects.
 */
package app.auth3

/** Auth-domain extension helpers. */
internal suspend fun AuthSessionManager.awaitRefreshResultWithoutAccessToken() {
        sideEffects.clearWebSession()
    }

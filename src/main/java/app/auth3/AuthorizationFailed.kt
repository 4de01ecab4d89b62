package app.auth3

/**
 * **Authorization failed**
 */
data class AuthorizationFailed(val reason: String) : SsoError(reason)

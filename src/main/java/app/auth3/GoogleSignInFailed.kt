package app.auth3

/**
 * **Google Sign-In failed** with the given [reason].
 */
data class GoogleSignInFailed(val reason: GoogleSignInError) : SsoError("Google Sign-In failed: ${reason.key}")

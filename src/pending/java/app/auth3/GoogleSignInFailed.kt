package app.auth3

/**
 * **Google Sign-In failed** with the given [reason].
 */
data class GoogleSignInFailed(val reason: GoogleSignInError) : AuthError("Google Sign-In failed: ${reason.messageKey}")

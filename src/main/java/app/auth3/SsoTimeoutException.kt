package app.auth3

/** No SSO callback arrived in time. */
object SsoTimeoutException : SsoError("The sign-in timed out.")

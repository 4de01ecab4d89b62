package app.auth3

/** An answer with a status the sign-in call does not handle. */
data class HttpStatusError(val statusCode: Int) : SsoError("Unexpected HTTP status $statusCode.")

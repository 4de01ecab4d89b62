package app.auth3

/** The service could not read the sign-in request (HTTP 400, "invalid request body"). */
object InvalidRequestBodyError : SsoError("Invalid request body.")

package app.auth3

/** The service asked for an email (HTTP 400, "username is required"). */
object EmailRequiredError : SsoError("Email is required.")

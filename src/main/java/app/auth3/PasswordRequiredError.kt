package app.auth3

/** The service asked for a password (HTTP 400, "password is required"). */
object PasswordRequiredError : SsoError("Password is required.")

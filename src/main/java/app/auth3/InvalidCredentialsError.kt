package app.auth3

/** The service refused the email and password (HTTP 401). */
object InvalidCredentialsError : SsoError("Invalid email or password.")

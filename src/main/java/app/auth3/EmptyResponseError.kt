package app.auth3

/** A successful answer without a body. */
object EmptyResponseError : SsoError("The server returned an empty response.")

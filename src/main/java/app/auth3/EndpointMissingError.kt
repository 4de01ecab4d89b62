package app.auth3

/** No sign-in address is configured. */
object EndpointMissingError : SsoError("No sign-in endpoint is configured.")

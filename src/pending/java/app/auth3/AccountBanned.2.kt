package app.auth3

/**
 * The reason is passed through unchanged to SsoError.
 */
internal data class AccountBanned(val reason: String) : SsoError(reason)

/*
 * SsoError case for a banned account; its reason is passed to the SsoError constructor.
 */
package app.auth3

data class AccountBanned(val reason: String) : SsoError(reason)

/*
 * SsoError case for a transport failure, passing its reason to SsoError.
 */
package app.auth3

data class Transport(val reason: String) : SsoError(reason)

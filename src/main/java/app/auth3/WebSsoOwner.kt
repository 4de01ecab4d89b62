/*
 * Identifies an SSO owner by user id and dashboard origin, compared by value.
 */
package app.auth3

data class WebSsoOwner(val userId: String, val dashboardOrigin: String)

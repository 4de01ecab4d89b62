/*
 * Declares a login action, carrying its method string, as an AuthAction.
 */
package app.telemetry

data class Login(val method: String) : AuthAction

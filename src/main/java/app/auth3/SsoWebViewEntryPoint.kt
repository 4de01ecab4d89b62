package app.auth3

import app.diagnostics.DiagnosticLogger

/**
 * What the SSO web view reads from the app's graph (the application component implements it): the diagnostic logger
 * its page events go to, and the SSO login manager (action 0's lookup).
 */
interface SsoWebViewEntryPoint {
    fun analyticsLogger(): DiagnosticLogger

    fun ssoLoginHelper(): SsoLoginManager
}

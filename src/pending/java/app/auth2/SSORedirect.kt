package app.auth2

import app.auth3.LoginTypeResult

/**
 * Login type result that sends the user to an organization's single sign-on page.
 */
data class SSORedirect(
    val organizationID: String,
    val organizationName: String,
    val loginType: SsoProtocol,
    val ssoURL: String,
) : LoginTypeResult()

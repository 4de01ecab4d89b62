/*
 * Carries the organization and SSO URL of a SAML login-type result.
 */
package app.auth3

internal data class SAML(
    val organizationID: String,
    val organizationName: String,
    val ssoURL: String
) : LoginTypeResult()

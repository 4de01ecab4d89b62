/*
 * Holds an organization's OIDC sign-in details as a login-type result with a labelled string form.
 */
package app.auth3

data class OidcConfig(
    val organizationId: String,
    val organizationName: String,
    val ssoUrl: String,
) : LoginTypeResult() {
    override fun toString(): String =
        "OIDC(organizationID=$organizationId, organizationName=$organizationName, ssoURL=$ssoUrl)"
}

package app.auth2

/**
 * The sign-in page's banner for an account whose organization signs in through its own single
 * sign-on page: the organization and the SAML or OIDC authorization URL to open (LoginTypeCheck).
 */
data class SsoRedirect(
    val organizationId: String,
    val organizationName: String,
    val protocol: SsoProtocol,
    val authorizationUrl: String,
) : BannerMessage() {
    /** The protocol, the authorization URL and the organization id under the names the banner's launch reads (OAuthLaunchCoroutine). */
    val loginType: SsoProtocol get() = protocol
    val loginOption: String get() = authorizationUrl
    val email: String get() = organizationId
}

package app.sso

import app.auth3.WebSsoOwner
import app.auth3.WebSsoSessionManager

/** The web SSO authenticator's view of the web session cache. */
class SsoLoginAdapter(private val cache: WebSsoSessionManager) {
    /** Whether the cached web session of [owner] still covers [targetUrl] (no new link needed). */
    fun hasReusableSession(owner: WebSsoOwner, targetUrl: String): Boolean = cache.hasValidSessionFor(owner, targetUrl)
}

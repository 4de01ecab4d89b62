package app.auth3

/**
 * The web SSO session last linked: its owner and cookies, valid until [expiresAtClock] on the wall
 * clock and until [expiresAtExpiry] on the expiry clock.
 */
internal data class CachedSession(
    val owner: WebSsoOwner,
    val cookies: List<WebSsoCookie>,
    val expiresAtClock: Long,
    val expiresAtExpiry: Long,
)

/*
 * Writes a set of SSO cookies, checks that the authentication cookies can be read back, and then
 * caches the session with an expiry taken from the earliest authentication cookie. The cache is
 * replaced only if the session generation still equals the one this writer was given. Any failed
 * check throws IllegalStateException before the cache is touched.
 */
package app.auth3

import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class WebSsoCookieWriter(
    private val cookieName: String,
    private val cookies: List<WebSsoCookie>,
    private val userId: WebSsoOwner,
    private val session: WebSsoSessionManager,
    private val generation: Long
) {
    suspend fun run() {
        cookies.forEach { cookie ->
            val written = session.cookieStore.setCookie(cookieName, cookie.name)
            check(written) { "Cookie write rejected" }
        }
        session.cookieStore.flush()

        val securedCookies = cookies.filter { it.authentication }

        securedCookies.forEach { cookie ->
            val cookieString = withContext(Dispatchers.Main.immediate) {
                session.cookieStore.getCookie(cookie.scope.sourceUrl)
            }
            // Confirms that the written value is visible under the cookie's scope URL and name.
            check(UrlUtils.hasMatchingCookie(cookieString, cookie.scope.name, cookie.value)) {
                "Cookie write not visible"
            }
        }

        // first() needs at least one authentication cookie and throws NoSuchElementException if
        // there are none; the loop then keeps the smallest expiresAt.
        var secureExpiry = securedCookies.first().expiresAt
        securedCookies.forEach {
            if (secureExpiry > it.expiresAt) {
                secureExpiry = it.expiresAt
            }
        }
        val newerWallTime = session.expiryClock()
        // Moves the remaining lifetime onto the expiryClock timeline, clamped at zero. For
        // example, an expiry of 10,000, now at 4,000 and a clock of 500 give 6,500, while an
        // expiry already in the past gives 500.
        val deltaMillis = secureExpiry - session.now()
        val elapsedSaneDelta = if (deltaMillis < 0L) 0L else deltaMillis
        val targetValidTime = newerWallTime + elapsedSaneDelta

        if (session.generation.get() == generation) {
            session.cachedSession = CachedSession(
                owner = userId,
                cookies = cookies,
                expiresAtClock = secureExpiry,
                expiresAtExpiry = targetValidTime
            )
            AppLogger.log(
                LogLevel.INFO,
                "Alnevio.WebView",
                "web_sso stage=cookie_commit result=ready count=${cookies.size}"
            )
        }
    }
}

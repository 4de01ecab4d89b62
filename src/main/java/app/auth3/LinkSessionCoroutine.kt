/*
 * Clears previously owned web cookies, saves the new cookies' scopes as ownership, then writes the
 * cookies with a five-second timeout. If anything throws, it clears them again.
 */
package app.auth3

import com.alnevio.mobile.app.WebSsoCookieOwnership
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

internal suspend fun WebSsoSessionManager.linkSessionCoroutine(expectedGeneration: Long, dashboardBaseUrl: String, cookies: List<WebSsoCookie>, targetCookieOwnership: WebSsoOwner) {
    clearWebCookies()
    val ownership = WebSsoCookieOwnership(cookies.map { it.scope })
    // Ownership is saved before writing, so the cleanup in the catch can also remove partially
    // written cookies.
    withContext(Dispatchers.IO) { webSsoStore.writeSsoCookieOwnership(ownership) }
    try {
        withTimeout(5_000) {
            WebSsoCookieWriter(dashboardBaseUrl, cookies, targetCookieOwnership, this@linkSessionCoroutine, expectedGeneration).run()
        }
    } catch (ex: Exception) { clearWebCookies(); throw ex }
}

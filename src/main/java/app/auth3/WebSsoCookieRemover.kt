/*
 * Removes web SSO state by expiring each owned cookie, flushing the cookie store, and then
 * resetting the SSO store on the IO dispatcher.
 */
package app.auth3

import com.alnevio.mobile.app.WebSsoCookieOwnership
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class WebSsoCookieRemover(
    private val ownership: WebSsoCookieOwnership,
    private val session: WebSsoSessionManager
) {
    suspend fun run() {
        // Expire every owned cookie by overwriting it with Max-Age=0
        ownership.scopes.forEach { cookie ->
            val removed = session.cookieStore.setCookie(
                cookie.sourceUrl,
                buildString {
                    append("${cookie.name}=; Max-Age=0; Path=${cookie.path}; Secure; HttpOnly; SameSite=Lax")
                    // Host-only cookies get no Domain attribute, so the expiring copy stays
                    // host-only and replaces the same cookie instead of creating a domain cookie.
                    if (!cookie.hostOnly) {
                        append("; Domain=${cookie.domain}")
                    }
                }
            )
            // A rejected write throws IllegalStateException and ends the loop, so later cookies
            // are left in place and the store is neither flushed nor reset.
            check(removed) { "Cookie removal rejected" }
        }
        session.cookieStore.flush()
        withContext(Dispatchers.IO) {
            session.webSsoStore.reset()
        }
    }
}

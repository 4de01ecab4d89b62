package app.auth3

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import java.security.MessageDigest

/** Cookie checks of the web SSO session: WebView cookie headers against the linked cookies. */
internal object UrlUtils {
    /** True when the Cookie header [cookieHeader] holds a cookie [name] whose value hashes (SHA-256, hex) to [digest]. */
    fun hasMatchingCookie(cookieHeader: String?, name: String, digest: String): Boolean {
        if (cookieHeader == null) return false
        return cookieHeader.split(';').any { pair ->
            pair.substringBefore('=').trim() == name &&
                sha256Hex(pair.substringAfter('=', "").trim()) == digest
        }
    }

    /** The cookies not yet expired at [nowMillis] whose domain covers the host of [sourceUrl]. */
    fun matchingOwnedCookies(sourceUrl: String, cookies: List<WebSsoCookie>, nowMillis: Long): List<WebSsoCookie> {
        val host = requireNotNull(sourceUrl.toHttpUrlOrNull()).host
        return cookies.filter { cookie ->
            val domain = cookie.scope.domain
            cookie.expiresAt > nowMillis && (host == domain || host.endsWith(".$domain"))
        }
    }

    private fun sha256Hex(value: String): String =
        MessageDigest.getInstance("SHA-256").digest(value.toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) }
}

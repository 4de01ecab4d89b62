/*
 * Turns URLs into in-app navigation. Fixed app links map to named routes, other app URLs go to the
 * router by URI, and legal pages open through a named web route. routeFor picks the named route,
 * and isAppUrl widens acceptance to anything DeepLinkParser recognizes.
 */
package app.auth3

import app.navigation.RouteOptions
import app.navigation.Router
import java.net.URI

class DeepLinkRouter(
    private val router: Router,
) {
    /**
     * Named routes take priority and pass through interceptors. The URI fallback runs only for
     * URLs that isAppUrl accepts, and both paths report the router's success.
     */
    fun handleUrl(url: String): Boolean {
        val routeName = routeFor(url)
        if (routeName != null) {
            return router.navigateWithInterceptors(RouteOptions(name = routeName)).isSuccess
        }

        return isAppUrl(url) && router.navigateUri(RouteOptions(uri = url)).isSuccess
    }

    fun openLegalWeb(title: String, url: String?): Boolean =
        router.navigateWithInterceptors(
            RouteOptions(
                name = "legal-web",
                params = mapOf(
                    "title" to title,
                    "url" to url,
                ),
            ),
        ).isSuccess


    companion object {
        fun routeFor(url: String): String? {
            val parsedUri = runCatching { URI(url) }.getOrNull() ?: return null
            val scheme: String? = parsedUri.scheme
            EndpointConfig.ensureLoaded()
            val isAppLink = scheme.equals("alnevio", ignoreCase = true) &&
                parsedUri.host.equals("app", ignoreCase = true) &&
                parsedUri.rawUserInfo == null &&
                parsedUri.port == -1 &&
                parsedUri.rawQuery == null &&
                parsedUri.rawFragment == null
            if (!isAppLink) return null

            // Paths match exactly and case-sensitively, so /settings/ gives null.
            return when (parsedUri.rawPath) {
                "/settings/usage" -> "usage"
                "/settings/benefits-center" -> "benefits-center"
                "/settings" -> "settings"
                else -> null
            }
        }
    }

    /**
     * Whether a sidebar banner's raw configuration may be shown (the settings registration of the
     * remote configuration, and the banner feed's filter): no value, or a map with a "url" that is
     * an app URL when its "linkType" is "internal"; any other link opens outside the app.
     */
    fun supportsInternal(value: Any?): Boolean {
        if (value == null) return true
        val banner = value as? Map<*, *> ?: return false
        val url = banner["url"] as? String ?: return false
        return banner["linkType"] != "internal" || isAppUrl(url)
    }

    fun isAppUrl(url: String): Boolean {
        // A URL with a named route is accepted at once; any other URL is accepted only if
        // DeepLinkParser returns a result for it.
        if (routeFor(url) == null) {
            val websiteUrl = EndpointConfig.websiteUrl
            EndpointConfig.ensureLoaded()
            EndpointConfig.ensureLoaded()
            if (DeepLinkParser.parseDeepLink(url, websiteUrl, "alnevio", "alnevio-mobile") == null) {
                return false
            }
        }
        return true
    }
}

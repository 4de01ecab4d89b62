/*
 * Routes an in-app web link and logs the outcome. An HTTPS /activities page on the opener's host
 * and port goes to invitation-activities, and approved http/https sites go to activity-web.
 * Blocked schemes and other http/https URLs are rejected. Any other scheme is handed to the router
 * as a URI. Both adapters share one lazily resolved router.
 */
package app.benefits

import app.diagnostics.AppLogger
import app.navigation.NavigationResult
import app.navigation.RouteOptions
import app.navigation.RouteResult
import dagger.Lazy
import java.util.Locale

class ActivityWebNavigator(router: Lazy<*>) {
    private val webRouter = RouteAdapter(router, 0)
    private val fallbackRouter = RouteAdapter(router, 1)

    fun navigate(url: String, originUrl: String?): RouteResult {
        // Unparseable URLs are rejected and logged with scheme=invalid.
        val uri = ActivityWebUrls.parse(url) ?: return rejectUrl("invalid")
        val scheme = uri.scheme.lowercase(Locale.ROOT)
        // base is the target url, parsed again only when an origin is given.
        val base = originUrl?.let { ActivityWebUrls.parse(url) }
        val origin = if (originUrl == null || base == null) null else ActivityWebUrls.parse(originUrl)
        // The activities page on the same HTTPS host and port as the page that opened it
        val isInviteActivities = originUrl != null && base != null && origin != null &&
            base.scheme.equals("https", ignoreCase = true) && origin.scheme.equals("https", ignoreCase = true) &&
            base.host?.let { it.equals(origin.host, ignoreCase = true) } == true &&
            (if (base.port == -1) 443 else base.port) == (if (origin.port == -1) 443 else origin.port) &&
            base.rawPath == "/activities" && base.rawQuery == null && base.rawFragment == null
        // Branches that call return skip the also log, so a rejected URL is logged once, by
        // rejectUrl.
        return when {
            isInviteActivities ->
                webRouter(RouteOptions(name = "invitation-activities")) as RouteResult

            // Only http/https URLs that pass ActivityWebUrls.isWebsiteUrl open in the in-app web route.
            scheme in listOf("http", "https") && ActivityWebUrls.isWebsiteUrl(url) ->
                webRouter(RouteOptions(name = "activity-web", params = mapOf("url" to url))) as RouteResult

            scheme in listOf("javascript", "intent", "file", "content", "data", "about", "blob", "mailto", "tel") ->
                return rejectUrl(scheme)

            // http/https URLs that failed isWebsiteUrl end here.
            scheme == "http" || scheme == "https" ->
                return rejectUrl(scheme)

            else -> fallbackRouter(url) as RouteResult
        }.also { result ->
            AppLogger.info("Nimbus.App", "ActivityWeb navigation scheme=$scheme result=${result.code}", null)
        }
    }

    private companion object {
        /**
         * Logs the rejection and returns URI_NOT_ALLOWED with a null second value.
         */
        fun rejectUrl(scheme: String): RouteResult {
            AppLogger.info("Nimbus.App", "ActivityWeb navigation scheme=$scheme result=rejected", null)
            return RouteResult(NavigationResult.URI_NOT_ALLOWED, null)
        }
    }
}

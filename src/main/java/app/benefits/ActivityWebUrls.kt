package app.benefits

import app.auth3.EndpointConfig
import java.net.URI

/** The url checks of the activity web pages. */
internal object ActivityWebUrls {
    /** [url] as a URI with a scheme, or null when it does not parse as one. */
    fun parse(url: String): URI? = try {
        URI(url).takeIf { it.scheme != null }
    } catch (e: Exception) {
        null
    }

    /** True for an http(s) [url] on the website's host or one of its subdomains, which the in-app web route opens. */
    fun isWebsiteUrl(url: String): Boolean {
        val host = parse(url)?.host?.lowercase() ?: return false
        val websiteHost = parse(EndpointConfig.getWebsiteUrl())?.host?.lowercase() ?: return false
        return host == websiteHost || host.endsWith(".$websiteHost")
    }
}

package app.benefits

import app.auth3.EndpointConfig

/**
 * The benefits center's web page for the API at [baseUrl]: the website's "benefits-center" page
 * (the path is a guess: the code names only the route), or null when [baseUrl] is not an
 * http(s) URL with a host, so no benefits center is offered for it.
 */
internal fun benefitsPageUrl(baseUrl: String): String? {
    val uri = ActivityWebUrls.parse(baseUrl) ?: return null
    if (uri.scheme.lowercase() !in setOf("http", "https") || uri.host.isNullOrBlank()) return null
    return EndpointConfig.getWebsiteUrl().trimEnd('/') + "/benefits-center"
}

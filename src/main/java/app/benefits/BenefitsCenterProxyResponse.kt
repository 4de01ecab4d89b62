package app.benefits

import java.util.Locale

// The benefits center page's proxied request, as BenefitsProxyCall uses it (written from its calls).

/** The answer a proxied request of the benefits center page gets: the server's status code and body. */
data class BenefitsCenterProxyResponse(val status: Int, val body: String)

/** A request the benefits center page may have the app send for it: a relative API path and an HTTP method. */
data class BenefitsProxyTarget(val path: String, val method: String)

private val PROXY_METHODS = setOf("GET", "POST", "PUT", "PATCH", "DELETE")

/**
 * The page's [method] and [path] as a request the app sends under its own credentials, or null when they are not
 * one: a method other than the five above, or a path that is not an absolute path on the API host (a scheme, a host,
 * `..` or a backslash in it). The credential itself never reaches the page.
 */
internal fun BenefitsSession.maskCredential(method: String, path: String): BenefitsProxyTarget? {
    val verb = method.trim().uppercase(Locale.ROOT)
    val target = path.trim()
    if (verb !in PROXY_METHODS) return null
    if (!target.startsWith("/") || target.startsWith("//") || "://" in target || ".." in target || '\\' in target) return null
    return BenefitsProxyTarget(target, verb)
}

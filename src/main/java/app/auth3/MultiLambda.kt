/*
 * Implements one callable whose branch is chosen by the integer kind fixed at construction, and
 * casts context and value to whatever that branch expects. Kind 0 builds an account key, 1 copies
 * a refresh trigger into telemetry, 2 describes a cookie, and any other kind publishes a cache
 * entry.
 */
package app.auth3

import app.feedback.ApiClient
import app.support.AppUtils
import app.telemetry.TechnicalAttributes

/** Single-argument callback that dispatches on [kind] to one of several small handlers. */
internal class MultiLambda(
    private val kind: Int,
    private val context: Any?,
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? =
        when (kind) {
            0 -> {
                // A context or value of the wrong type throws ClassCastException, because nothing
                // checks that they match kind.
                val api = context as ApiClient
                val u = value as String
                val host = api.baseUrlProvider().trim()
                // The host is trimmed first, so a base URL of only spaces also yields null.
                if (host.isEmpty()) null else AppUtils.buildAccountKey(u, host, "alnevio").accountKey
            }
            1 -> {
                val settings = context as SsoTelemetryElement
                val telemetry = value as TechnicalAttributes
                telemetry.put("refresh_trigger", settings.refreshTrigger)
                Unit
            }
            2 -> {
                val cookies = context as Map<String, String>?
                val name = value as String
                // The name match ignores case and the first match wins; a null map is reported as
                // a missing cookie.
                cookies?.entries
                    ?.firstOrNull { (key, _) -> key.equals(name, ignoreCase = true) }
                    ?.value
                    .let { cookieValue ->
                        val present = cookieValue != null
                        // Length -1 marks an absent cookie, which keeps it apart from a present
                        // empty one of length 0.
                        val length = cookieValue?.length ?: -1
                        val isBlankValue = cookieValue.isNullOrBlank()
                        val isAllZero = !cookieValue.isNullOrEmpty() && cookieValue.all { char -> char == '0' }
                        "$name(present=$present length=$length blank=$isBlankValue all_zero=$isAllZero)"
                    }
            }
            else -> {
                val holder = context as SessionStateHolder
                val entry = value as CacheEntry
                holder.stateFlow.value = entry
                Unit
            }
        }
}

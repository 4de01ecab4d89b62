/*
 * Holds a cited source's title and URL and derives a short host label for display.
 */
package app.chat

import java.net.URI

data class ConversationCitationSource(val title: String, val url: String) {
        val domain: String
                get() {
                        val host = runCatching {
                                URI(url).host
                        }.getOrNull().orEmpty().trim()
                        if (host.isEmpty()) return url
                        return if (host.startsWith("www.", ignoreCase = true)) host.drop(4) else host
                }
}

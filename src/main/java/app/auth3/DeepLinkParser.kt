/*
 * Turns a deep-link URL into a Selectable destination, or returns null when it matches no route.
 * parseDeepLink parses the trimmed text with java.net.URI and branches on the scheme: the primary
 * scheme, the alternate scheme, or https on a host listed in trustedHosts. Within each branch, the
 * host and the non-empty path segments from splitPath choose the target. Task IDs and qbot names
 * are percent-decoded and length-checked before they are wrapped.
 */
package app.auth3

import java.net.URI
import java.net.URLDecoder
import java.nio.charset.StandardCharsets
import java.util.Locale

internal object DeepLinkParser {
    internal val trustedHosts = setOf("app.example", "daily.app.example", "test.app.example")

    fun parseDeepLink(url: String?, referrer: String?, scheme: String, altScheme: String): Selectable? {
        val raw = url?.trim().orEmpty()
        if (raw.isEmpty()) return null
        val uri = runCatching { URI(raw) }.getOrNull() ?: return null
        // This is true only when the two scheme strings match ignoring case. For example, "app"
        // and "APP" give true. Under the primary scheme, the qbot and tasks routes require it.
        val compatible = scheme.equals(altScheme, ignoreCase = true)
        val actualScheme = uri.scheme?.lowercase(Locale.US)
        when {
            actualScheme == scheme.lowercase(Locale.US) -> {
                // java.net.URI leaves host null for an authority that contains an underscore, so
                // this route is matched on rawAuthority before the host switch. The path must be
                // empty or "/".
                if (uri.rawAuthority.equals("qbot_list", ignoreCase = true) && (uri.rawPath.isNullOrEmpty() || uri.rawPath == "/")) {
                    return QbotListSource.INSTANCE
                }
                when (uri.host?.lowercase(Locale.US)) {
                    "qbot" -> if (compatible) return parseQbotPath(uri)
                    "tasks" -> if (compatible) return parseTaskId(splitPath(uri.rawPath).firstOrNull())
                    "task-list" -> {
                        val segments = splitPath(uri.rawPath)
                        // A task-list link that has path segments falls through to the final null.
                        if (segments.isEmpty()) return SessionListSource.INSTANCE
                    }
                    "session" -> return parseTaskId(splitPath(uri.rawPath).firstOrNull())
                    "sessions" -> if (splitPath(uri.rawPath).isEmpty()) return SessionsSource.INSTANCE
                }
            }
            actualScheme == altScheme.lowercase(Locale.US) -> when (uri.host?.lowercase(Locale.US)) {
                "tasks" -> return parseTaskId(splitPath(uri.rawPath).firstOrNull())
                "qbot" -> return parseQbotPath(uri)
            }
            actualScheme == "https" -> {
                val host = uri.host?.lowercase(Locale.US) ?: return null
                if (host !in trustedHosts) return null
                val segments = splitPath(uri.rawPath)
                if (segments == listOf("m", "sessions")) return SessionsSource.INSTANCE
                if (segments.size == 3 && segments[0] == "m" && segments[1] == "session") return parseTaskId(segments[2])
            }
        }
        return null
    }

    /**
     * The authority must equal the host, so a port or user info (for example "qbot:8080") is
     * rejected. The name must be a single path component: at most 6144 raw chars, at most 512
     * decoded chars, and not "." or "..". For example, "/a%2Fb" decodes to "a/b" and fails the
     * slash check. U+FFFD is the character the decoder substitutes for invalid UTF-8.
     */
    private fun parseQbotPath(uri: URI): Qbot? {
        if (!uri.rawAuthority.equals(uri.host, ignoreCase = true)) return null
        val rawPath = uri.rawPath ?: return null
        if (!rawPath.startsWith('/')) return null
        val path = rawPath.removePrefix("/")
        if (path.isEmpty() || path.endsWith('/') || path.length > 6 * 1024) return null
        val pathname = decodeComponent(path) ?: return null
        if (pathname.isBlank() || pathname.length > 512 || pathname == "." || pathname == "..") return null
        val valid = pathname.all { char ->
            !char.isWhitespace() && !Character.isISOControl(char) && char != '/' && char != '\\' && char != '\uFFFD'
        }
        if (!valid) return null
        return Qbot(pathname)
    }

    /**
     * "/a//b/" gives [a, b], and null gives an empty list.
     */
    private fun splitPath(raw: String?): List<String> =
        raw?.split('/')?.filter(String::isNotEmpty).orEmpty()

    private fun decodeComponent(value: String): String? =
        runCatching {
            // A plus sign is escaped first so that URLDecoder keeps it literal instead of turning
            // it into a space: "a+b" stays "a+b". Malformed escapes throw, and the throw becomes
            // null.
            URLDecoder.decode(value.replace("+", "%2B"), StandardCharsets.UTF_8.name())
        }.getOrNull()

    /**
     * The value is decoded, then trimmed. A result that is empty or longer than 512 chars gives
     * null.
     */
    private fun parseTaskId(raw: String?): SessionDetail? {
        if (raw == null) return null
        val taskId = decodeComponent(raw)?.trim().orEmpty()
        if (taskId.isEmpty() || taskId.length > 512) return null
        return SessionDetail(taskId)
    }
}

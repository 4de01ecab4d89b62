/*
 * Classifies link strings as local paths, file URLs or HTTP URLs, and resolves a link to a single
 * artifact in a list. Each entry point first strips surrounding quotes and whitespace, and
 * getUrlScheme supports all the classifiers. findMatchingArtifact normalizes the link with
 * normalizeUrlPath and artifact paths with toUnixPath, so both sides compare with forward slashes
 * and no trailing slash. It then tries stricter matches before looser ones.
 */
package app.model

import java.io.ByteArrayOutputStream

object UrlUtils {
    private val WINDOWS_PATH_PATTERN = Regex("^[A-Za-z]:[\\\\/]")

    fun isLocalPath(url: String): Boolean {
        val trimmed = url.trim('"', '\'').trim()
        if (trimmed.isEmpty() || trimmed.startsWith('#') || trimmed.startsWith('?')) {
            return false
        }
        // A value with no recognizable scheme, such as "docs/a.md" or "C:\x", counts as local,
        // while "mailto:x" does not.
        return isFileUrl(trimmed) || getUrlScheme(trimmed) == null
    }

    fun isFileUrl(url: String): Boolean {
        val trimmed = url.trim('"', '\'').trim()
        if (trimmed.isEmpty()) {
            return false
        }
        val scheme = getUrlScheme(trimmed)
        // A value without a scheme must start absolute: "/tmp/a" and "C:/a" pass, but "docs/a"
        // does not.
        return scheme == "file" || 
               (scheme == null && (trimmed.startsWith("/") || WINDOWS_PATH_PATTERN.containsMatchIn(trimmed)))
    }

    fun normalizeUrlPath(url: String): String {
        var normalized = url.trim().trim('"', '\'').trim()
        // The fragment and query are cut before decoding, so an encoded "%23" survives as a
        // literal '#' in the path.
        normalized = normalized.substringBefore('#').substringBefore('?')

        if (normalized.startsWith("file:", ignoreCase = true)) {
            val schemeSpecific = normalized.substring("file:".length)
            normalized = "/" + schemeSpecific.trimStart('/')
        }

        if (normalized.contains('%')) {
            val output = ByteArrayOutputStream()
            var i = 0
            while (i < normalized.length) {
                val char = normalized[i]
                // Decoded bytes are collected raw, so multi-byte escapes like "%C3%A9" rebuild one
                // UTF-8 character. A '%' whose next two characters do not parse as hex is copied
                // unchanged.
                if (char == '%' && i + 2 < normalized.length) {
                    val hex = normalized.substring(i + 1, i + 3)
                    val value = hex.toIntOrNull(16)
                    if (value != null) {
                        output.write(value)
                        i += 3
                        continue
                    }
                }
                output.write(char.toString().toByteArray(Charsets.UTF_8))
                i++
            }
            normalized = String(output.toByteArray(), Charsets.UTF_8)
        }
        return toUnixPath(normalized)
    }

    fun toUnixPath(value: String): String {
        // Backslashes become slashes and trailing slashes are removed, so "C:\a\" gives "C:/a" and
        // "/" gives "".
        return value.trim().trim('"', '\'').trim()
            .replace('\\', '/')
            .trimEnd('/')
    }

    /**
     * True when prefix equals path or ends path on a segment boundary. "/x/docs/a.md" matches
     * "docs/a.md", but "/x/mydocs/a.md" does not, because the character before is 'y'.
     */
    fun isPathPrefix(path: String, prefix: String): Boolean {
        if (prefix.isEmpty() || path.isEmpty()) {
            return false
        }
        if (path == prefix) {
            return true
        }
        if (!path.endsWith(prefix)) {
            return false
        }
        // A prefix that starts with '/' carries its own boundary, so any ending position is
        // accepted.
        return prefix.startsWith("/") ||
            (path.length - prefix.length - 1 >= 0 && path[path.length - prefix.length - 1] == '/')
    }

    fun isHttpUrl(url: String): Boolean {
        val scheme = getUrlScheme(url)
        return scheme != null && (scheme == "http" || scheme == "https")
    }

    // Matches by exact path, then relative/display path, then path suffix, then a unique basename.
    fun findMatchingArtifact(url: String, artifacts: List<ArtifactListItem>): ArtifactListItem? {
        // HTTP and HTTPS links never resolve to an artifact.
        if (artifacts.isEmpty() || isHttpUrl(url)) {
            return null
        }

        val normalizedUrl = normalizeUrlPath(url)
        if (normalizedUrl.isBlank()) {
            return null
        }

        val exactMatches = artifacts.filter { toUnixPath(it.path) == normalizedUrl }
        if (exactMatches.isNotEmpty()) {
            // distinctBy keeps the first artifact per path, so the earliest one in list order
            // wins.
            return exactMatches.distinctBy { it.path }.first()
        }

        val displayMatches = artifacts.filter { 
            (it.relativePath?.let { rp -> toUnixPath(rp) } == normalizedUrl) ||
            toUnixPath(it.displayPath) == normalizedUrl 
        }
        if (displayMatches.isNotEmpty()) {
            return displayMatches.distinctBy { it.path }.first()
        }

        val suffixMatches = artifacts.filter { artifact ->
            val artifactPath = toUnixPath(artifact.path)
            // The test runs both ways, so the link "/home/x/docs/a.md" matches the artifact path
            // "docs/a.md", and the reverse also matches.
            isPathPrefix(artifactPath, normalizedUrl) || isPathPrefix(normalizedUrl, artifactPath)
        }
        if (suffixMatches.isNotEmpty()) {
            return suffixMatches.distinctBy { toUnixPath(it.path) }.first()
        }

        // The basename is the last segment, or the whole string when it has no slash.
        val urlBasename = normalizedUrl.trimEnd('/').substringAfterLast('/', normalizedUrl.trimEnd('/'))
        if (urlBasename.isNotBlank()) {
            val basenameMatches = artifacts.filter { artifact ->
                val artifactBasename = toUnixPath(artifact.path).trimEnd('/')
                    .substringAfterLast('/', toUnixPath(artifact.path).trimEnd('/'))
                    .ifEmpty { toUnixPath(artifact.path).trimEnd('/') }
                // An artifact's display name counts as a basename too.
                val displayBasename = artifact.displayName.trim().trim('"', '\'').trim()
                artifactBasename == urlBasename || displayBasename == urlBasename
            }.distinctBy { toUnixPath(it.path) }
            // Only a unique basename resolves; two "a.md" artifacts in different folders give
            // null.
            if (basenameMatches.size == 1) {
                return basenameMatches.first()
            }
        }

        return null
    }

    fun getUrlScheme(value: String): String? {
        val trimmed = value.trim().trim('"', '\'').trim()
        val colonIndex = trimmed.indexOf(':')
        // A missing colon or a leading colon means there is no scheme.
        if (colonIndex <= 0) {
            return null
        }
        val scheme = trimmed.substring(0, colonIndex)
        // A single-letter scheme is treated as a drive letter, so "C:/x" has no scheme.
        if (scheme.length == 1 || !scheme.first().isLetter()) {
            return null
        }
        return if (scheme.all { it.isLetterOrDigit() || it == '+' || it == '-' || it == '.' }) {
            scheme.lowercase()
        } else {
            null
        }
    }
}

package app.markdown

/**
 * A markdown link's destination as a lookup key: trimmed, and without the angle brackets that
 * CommonMark allows around it (`[a](<b c>)`).
 */
fun String.normalizeMarkdownLinkDestination(): String {
    val trimmed = trim()
    return if (trimmed.length >= 2 && trimmed.startsWith('<') && trimmed.endsWith('>')) {
        trimmed.substring(1, trimmed.length - 1).trim()
    } else {
        trimmed
    }
}

package files

/** True for an HTML mime type ("text/html", "application/xhtml+xml") or a file name ending .html/.htm/.xhtml. */
fun isHtmlDocument(typeOrName: String?): Boolean {
    val value = typeOrName?.trim()?.lowercase() ?: return false
    if (value == "text/html" || value.startsWith("text/html;") || value == "application/xhtml+xml") return true
    return value.endsWith(".html") || value.endsWith(".htm") || value.endsWith(".xhtml")
}

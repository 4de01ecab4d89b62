package app.routes

/**
 * Checks that [segment] can stand as one path segment of a request: not empty, no separator, no
 * dot segment, no escape, query, fragment or control character.
 */
fun requirePathSegment(segment: String) {
    require(isPathSegment(segment)) { "Invalid path segment" }
}

/** Whether [segment] can stand as one path segment of a request (requirePathSegment's rule). */
fun isPathSegment(segment: String): Boolean =
    segment.isNotEmpty() && segment != "." && segment != ".." &&
        segment.none { it == '/' || it == '\\' || it == '%' || it == '?' || it == '#' || Character.isISOControl(it) }

/** The path of one bot's qbot resource, [suffix] included, as RemoteEndpoint's qbot paths spell it. */
fun qbotPath(botId: String, suffix: String): String {
    requirePathSegment(botId)
    return "/api/v1/qbot/$botId$suffix"
}

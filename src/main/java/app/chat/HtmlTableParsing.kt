package app.chat

import android.text.Html
import java.util.Locale

// The checks and readers of the HTML table parser ([HtmlTableParser]): a failed check throws a
// [ChatException] with its reason, so a table is taken whole or not at all.

/** Throws the parse's "structure" error unless [valid]. */
internal fun requireStructure(valid: Boolean) {
    if (!valid) throw ChatException("structure")
}

/** Throws a [ChatException] with [reason] unless [valid]. */
internal fun requireValid(reason: String, valid: Boolean) {
    if (!valid) throw ChatException(reason)
}

/**
 * Reads the tag whose '<' is at [start] in [source]: its lower-case name, whether it closes, the
 * text of its attributes and the offset just past its '>'. A tag that never closes or has no name
 * fails.
 */
internal fun parseTag(start: Int, source: String): HtmlTag {
    val close = source.indexOf('>', start)
    requireValid("unclosed", close >= 0)
    var body = source.substring(start + 1, close).trim()
    val closing = body.startsWith("/")
    if (closing) body = body.substring(1).trimStart()
    if (body.endsWith("/")) body = body.dropLast(1).trimEnd()
    val nameEnd = body.indexOfFirst { it.isWhitespace() }.let { if (it < 0) body.length else it }
    val name = body.substring(0, nameEnd).lowercase(Locale.ROOT)
    requireStructure(name.isNotEmpty() && name.all { it.isLetterOrDigit() })
    return HtmlTag(name, closing, body.substring(nameEnd).trim(), close + 1)
}

/**
 * The [attribute] span (rowspan, colspan) of a cell's [attributes]: 1 when absent, else a whole
 * number up to [max]; [zeroAllowed] admits 0 (a row span to the end of its section).
 */
internal fun parseSpan(max: Int, attributes: String, attribute: String, zeroAllowed: Boolean): Int {
    val match = Regex("""(?i)(?:^|\s)$attribute\s*=\s*(?:"([^"]*)"|'([^']*)'|([^\s"'>]+))""").find(attributes) ?: return 1
    val raw = match.groups.drop(1).firstNotNullOfOrNull { it?.value }?.trim().orEmpty()
    val span = raw.toIntOrNull()
    requireValid(attribute, span != null && span <= max && span >= (if (zeroAllowed) 0 else 1))
    return span!!
}

/** The text of an HTML fragment (a caption): tags dropped, entities decoded. */
internal fun String.htmlToPlainText(): CharSequence = Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY)

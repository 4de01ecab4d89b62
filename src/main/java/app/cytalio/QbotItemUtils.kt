/*
 * Helpers over a QbotItem's summary for ordering items and digit strings, estimating an item's
 * size in memory, choosing which text to show, copy or quote, deciding which items render,
 * matching message ids, and picking per-attachment metadata. Text choice runs through
 * pickTextContent, which copyAll, directMessage and quoteText build on. compareDecimal depends on
 * normalizeDecimal to reject bad input and strip leading zeros before it compares.
 */
package app.cytalio

import com.alnevio.mobile.features.qbot.QbotItem

object QbotItemUtils {
    /**
     * Comparator built from two selectors: item order, then item id.
     */
    val DEFAULT_PAIR = compareBy<QbotItem>({ it.order }, { it.id })

    /**
     * Compares unsigned decimal strings by value without parsing them, so numbers wider than a
     * Long still order correctly. After normalizing, the longer string is the larger number, and
     * equal lengths compare lexicographically, which for same-length digit strings matches numeric
     * order. Example: "0099" vs "100" becomes "99" vs "100", and length 2 < 3 gives a negative
     * result.
     */
    fun compareDecimal(left: String, right: String): Int {
        val normalizedLeft = normalizeDecimal(left)
        val normalizedRight = normalizeDecimal(right)
        val lengthOrder = normalizedLeft.length.compareTo(normalizedRight.length)
        return if (lengthOrder != 0) {
            lengthOrder
        } else {
            normalizedLeft.compareTo(normalizedRight)
        }
    }

    fun normalizeDecimal(value: String): String {
        // Only ASCII digits are accepted, so a sign, a decimal point, a space or empty input
        // throws IllegalArgumentException.
        if (value.length == 0 || !value.all { it in '0'..'9' }) {
            throw IllegalArgumentException("Invalid decimal counter")
        } else {
            val trimmed = value.trimStart('0')
            // All-zero input such as "000" trims to nothing, so it maps to "0" and still compares
            // as a one-digit number.
            return if (trimmed.length == 0) "0" else trimmed
        }
    }

    /**
     * Sums the character lengths of every text the summary carries and doubles the total at two
     * bytes per char. It adds the tool call's JSON length, also doubled, plus a flat 4096; missing
     * fields count as 0. Example: a 10-char text and nothing else gives 20 + 0 + 4096 = 4116.
     */
    fun estimateByteSize(item: QbotItem): Long {
        val summary = item.summary
        val baseSize = ((summary.text?.length ?: 0) + (summary.title?.length ?: 0) + (summary.description?.length ?: 0) + (summary.subtitle?.length ?: 0) + (summary.name?.length ?: 0) + (summary.quote?.text?.length ?: 0) + (summary.peerName?.length ?: 0) + (summary.excerpt?.length ?: 0) + summary.attachments.sumOf { it.name.length + it.fileType.length } +
            summary.questions.sumOf { it.title.length + it.options.sumOf { v -> v.label.length + v.value.length } + it.answers.sumOf { s -> s.length } } +
            summary.actions.sumOf { it.label.length + (it.params.url?.length ?: 0) } +
            (summary.thumbnail?.base64?.length ?: 0) +
            summary.attachments.sumOf { it.thumbnail?.base64?.length ?: 0 } +
            (summary.descriptionI18n?.values?.sumOf { it.length } ?: 0) +
            (summary.titleI18n?.values?.sumOf { it.length } ?: 0) +
            summary.actions.sumOf { action -> action.labelI18n?.values?.sumOf { it.length } ?: 0 }) *
            2L
        val toolCallSize = (item.toolCall?.json?.length ?: 0) * 2L
        return baseSize + toolCallSize + 4096
    }

    /**
     * A non-blank composerFallback wins only for items whose direction is "received". Otherwise
     * the result is the summary text if non-blank, else the excerpt if non-blank, else "".
     * Example: a "sent" item with fallback "hi" returns its own text.
     */
    fun pickTextContent(item: QbotItem, composerFallback: String?): String {
        val summary = item.summary
        val receivedText = if (composerFallback != null) {
            if (summary.direction == "received" && !composerFallback.isBlank()) composerFallback else null
        } else {
            null
        }
        return if (receivedText != null) {
            receivedText
        } else {
            (if (!summary.text.isNullOrBlank()) summary.text else (if (!summary.excerpt.isNullOrBlank()) summary.excerpt else "")) ?: ""
        }
    }

    /** Copies the item's whole text through [onCopy]; an item with no text copies [unknownItemText]. */
    fun copyAll(item: QbotItem, composerFallback: String?, onCopy: (Any?) -> Unit, unknownItemText: String) =
        onCopy(pickTextContent(item, composerFallback).ifBlank { unknownItemText })

    /**
     * Reverses pickTextContent's order by preferring the excerpt over the text; it passes no
     * fallback, so direction plays no part.
     */
    fun directMessage(item: QbotItem): String {
        val excerpt = item.summary.excerpt
        return if (!excerpt.isNullOrBlank()) excerpt.trim() else pickTextContent(item, null).trim()
    }

    /**
     * A peer name that is null or only whitespace yields fallback.
     */
    fun textOrFallback(item: QbotItem, fallback: String): String = item.summary.peerName?.trim()?.takeIf { it.isNotEmpty() } ?: fallback

    fun isRenderable(item: QbotItem): Boolean = !item.deleted && item.kind != "client_tool"

    /** An item the composer can quote: any item the conversation shows. */
    fun isQuotable(item: QbotItem): Boolean = isRenderable(item)

    /** The text a quote of [item] carries: its text, else its excerpt, trimmed ("" when it has none). */
    fun quoteText(item: QbotItem): String = pickTextContent(item, null).trim()

    /** The text an edit's quote of [item] shows (the schedule edit's form of [quoteText]: a guess). */
    fun displayText(item: QbotItem): String = quoteText(item)

    /**
     * Requires a non-deleted "bot_exchange" item; summary.messageId takes precedence over
     * source["message_id"], and when both are absent the null never equals messageId.
     */
    fun hasMessageId(item: QbotItem, messageId: String): Boolean =
        item.kind == "bot_exchange" && !item.deleted && (item.summary.messageId ?: item.source["message_id"]) == messageId

    /** The item's title: its summary's title, else its name, else "". */
    fun title(item: QbotItem): String =
        item.summary.title?.takeIf(String::isNotBlank) ?: item.summary.name.orEmpty()

    /**
     * Checks text, title, name, description and excerpt in that order and returns the first
     * non-blank one untrimmed, or "" when none qualifies.
     */
    fun firstNonBlankId(item: QbotItem): String {
        val summary = item.summary
        return listOf(summary.text, summary.title, summary.name, summary.description, summary.excerpt).firstOrNull { !it.isNullOrBlank() } ?: ""
    }

    /**
     * An "artifact" item gives index 0 its whole source map and every other index an empty map.
     * For other kinds, i picks an attachment (out of range gives an empty map), and blank values
     * are dropped from its source. A lone attachment is also layered over the item's source, and
     * on duplicate keys the attachment's value wins.
     */
    fun metadataFor(item: QbotItem, i: Int): Map<String, String> {
        val summary = item.summary
        val source = item.source
        return if (item.kind == "artifact") {
            if (i == 0) source else emptyMap()
        } else {
            val attachment = summary.attachments.getOrNull(i) ?: return emptyMap()
            val filledSource = attachment.source.filterValues { !it.isBlank() }
            if (summary.attachments.size == 1) source + filledSource else filledSource
        }
    }
}

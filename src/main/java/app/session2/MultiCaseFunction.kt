/*
 * Implements a single-argument function object whose cast and result depend on a case index fixed
 * at construction. Cases record telemetry attributes, render an uploaded-file tag, format bytes as
 * hex, pick parts of indexed values, pairs and triples as comparison keys, and trim, test or
 * describe strings and map entries. An argument of the wrong type for its case fails with
 * ClassCastException.
 */
package app.session2

import kotlin.collections.IndexedValue as CacheEntry
import app.model.MarkdownBlock
import app.model.OutgoingFileAttachment
import app.telemetry.TechnicalAttributes
import com.alnevio.mobile.data.repositories.escapeXml

/** Shared function object whose behavior is selected by [caseIndex]. */
private class MultiCaseFunction(private val caseIndex: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? = when (caseIndex) {
        0 -> {
            (value as TechnicalAttributes).putLong(413L, "http_status")
            Unit
        }
        // Builds a self-closing user-uploaded-file tag with the escaped name, stored file name and
        // file ID. It adds mime_type only for a non-blank trimmed type and size only when known,
        // for example size="2048 bytes".
        1 -> (value as OutgoingFileAttachment).buildStoragePath().let { fileName ->
            "<user-uploaded-file ${listOf(
                "name=\"${value.filename.escapeXml()}\"",
                "file=\"${fileName.escapeXml()}\"",
                "file_id=\"${value.fileId.escapeXml()}\"",
            ).plus(listOfNotNull(value.mimeType?.trim()?.takeIf(String::isNotEmpty)?.let { "mime_type=\"${it.escapeXml()}\"" }))
                .plus(listOfNotNull(value.sizeBytes?.let { "size=\"$it bytes\"" })).joinToString(" ")} />"
        }
        // Masking with 0xff keeps a negative byte to two lowercase hex digits, so -1 prints ff
        // rather than ffffffff. Cases 2 to 7 and any unlisted index do the same.
        2 -> "%02x".format((value as Byte).toInt() and 0xff)
        3 -> "%02x".format((value as Byte).toInt() and 0xff)
        4 -> "%02x".format((value as Byte).toInt() and 0xff)
        5 -> "%02x".format((value as Byte).toInt() and 0xff)
        6 -> "%02x".format((value as Byte).toInt() and 0xff)
        7 -> "%02x".format((value as Byte).toInt() and 0xff)
        8 -> (value as CacheEntry<*>).value
        9 -> (value as CacheEntry<*>).index
        10 -> (value as Pair<*, *>).first as Comparable<Any?>
        11 -> (value as Pair<*, *>).second as Comparable<Any?>
        12 -> (value as Pair<*, *>).first as Comparable<Any?>
        13 -> (value as Pair<*, *>).second as Comparable<Any?>
        14 -> (value as CacheEntry<*>).value
        15 -> (value as CacheEntry<*>).index
        16 -> (value as Triple<*, *, *>).first as Comparable<Any?>
        17 -> (value as MarkdownBlock).text
        18 -> (value as Triple<*, *, *>).second as Comparable<Any?>
        // Recognises a trimmed line shaped like the upload tag that case 1 produces.
        19 -> (value as String).trim().let { line -> line.startsWith("<user-uploaded-file ") && line.endsWith("/>") }
        20 -> (value as String).trim()
        21 -> (value as Map.Entry<String, Any?>).let { (key, entryValue) -> "$key: ${ApprovalCardParser.describeValue(entryValue)}" }
        22 -> (value as String).trim()
        23 -> ApprovalCardParser.asStringMap(value)
        24 -> (value as String).trim().toString()
        // Prefixes a string with its length, so abc becomes 3:abc.
        25 -> (value as String).let { "${it.length}:$it" }
        26 -> {
            (value as TechnicalAttributes).putString("confirmation_source", "worker_confirmed")
            Unit
        }
        27 -> {
            (value as TechnicalAttributes).putString("confirmation_source", "server_rejected")
            Unit
        }
        28 -> {
            (value as TechnicalAttributes).putString("confirmation_source", "worker_confirmed")
            Unit
        }
        else -> "%02x".format((value as Byte).toInt() and 0xff)
    }
}

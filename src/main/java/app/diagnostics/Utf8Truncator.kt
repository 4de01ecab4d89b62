package app.diagnostics

/**
 * Cuts at whole grapheme clusters, so the result may be shorter than maxBytes; e.g. limit 3 on
 * "aé" with é as two bytes keeps all 3 bytes.
 */
internal fun String.truncateBytes(maxBytes: Int): String {
    require(maxBytes >= 0) { "maxBytes must be non-negative" }
    if (toByteArray(Charsets.UTF_8).size <= maxBytes) return this
    return buildString {
        var totalBytes = 0
        for (grapheme in graphemePattern.findAll(this@truncateBytes)) {
            val text = grapheme.value
            val size = text.toByteArray(Charsets.UTF_8).size
            if (totalBytes + size > maxBytes) break
            append(text)
            totalBytes += size
        }
    }
}

/** [truncateBytes] under the names its callers reach it by (text first capped to [maxBytes] bytes of UTF-8). */
object Utf8Truncator {
    fun truncate(maxBytes: Int, text: String): String = text.truncateBytes(maxBytes)

    fun truncateBytes(maxBytes: Int, text: String): String = text.truncateBytes(maxBytes)

    fun byteByByteTruncate(maxBytes: Int, text: String): String = text.truncateBytes(maxBytes)
}

// One extended grapheme cluster, so truncation never splits a visible character.
private val graphemePattern = Regex("\\X")

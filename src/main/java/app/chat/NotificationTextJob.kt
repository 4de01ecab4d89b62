/*
 * Picks display text for a history item. Error notifications go through ErrorNotificationParser
 * for the current locale, or through the item's presentation otherwise. Every other item reads a
 * top-level "text" string from its summary JSON.
 */
package app.chat

import com.squareup.moshi.JsonReader as JsonTextReader
import com.squareup.moshi.JsonReader.Token as JsonToken2
import app.model.VmHistoryItem
import okio.Buffer

private fun NotificationTextJob(
    item: VmHistoryItem,
    isCurrentLocale: Boolean,
    rawText: String,
    strings: (Any?) -> Any?
): String? {
    if (item.kind == "error_notification") {
        return if (isCurrentLocale) {
            ErrorNotificationParser.parseErrorSummary(
                item.summaryJson,
                rawText,
                null
            )?.resolveText { strings(it) as String }
        } else {
            item.presentation?.messageFor(rawText)
        }
    }
    // If the summary is malformed or is not a JSON object, the reader throws and runCatching turns
    // that into null.
    return runCatching {
        JsonTextReader.of(Buffer().apply { writeUtf8(item.summaryJson) }).use { reader ->
            var text: String? = null
            reader.beginObject()
            while (reader.hasNext()) {
                // A non-string "text" value is skipped, which leaves null; if "text" appears more
                // than once, the last string wins.
                if (reader.nextName() == "text" && reader.peek() == JsonToken2.STRING) {
                    text = reader.nextString()
                } else {
                    reader.skipValue()
                }
            }
            reader.endObject()
            text
        }
    }.getOrNull()
}

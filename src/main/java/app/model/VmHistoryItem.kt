/*
 * Holds one history item with its raw summary JSON and lazily derives three values from it: a turn
 * ID and a notification renderer, both only for "error_notification" items, and a text length.
 * Each value falls back to null or 0 on any parse failure. PUBLICATION mode lets threads compute
 * at once and keeps the first result published.
 */
package app.model

import app.presentation.toNotificationRenderer
import com.squareup.moshi.JsonReader
import okio.Buffer

data class VmHistoryItem(
    val itemID: String,
    val parentItemID: String?,
    val itemOrder: String,
    val kind: String,
    val role: String,
    val timestamp: String?,
    val summaryJson: String,
    val sourceJson: String?,
    val source: VmSourceIdentity,
    val content: VmContentRef?,
    val deleted: Boolean
) {
    /**
     * Reads "turn_id" from the parsed summary only for error notifications; blank values, values
     * over 160 characters, non-strings and parse errors all give null.
     */
    val turnId: String? by lazy(
        mode = LazyThreadSafetyMode.PUBLICATION,
        initializer = {
            runCatching {
                (TimelineSupport.lazyEventMapper.value.fromJson(this.summaryJson) as? Map<*, *>)
                    ?.takeIf { this.kind == "error_notification" }
                    ?.get("turn_id") as? String
            }.getOrNull()?.takeIf { it.isNotBlank() && it.length <= 160 }
        },
    )
    val presentation: NotificationRenderer? by lazy(
        mode = LazyThreadSafetyMode.PUBLICATION,
        initializer = {
            runCatching {
                // The summary is parsed for every kind; if "presentation" is missing or not a map,
                // it reaches the renderer conversion as null, and any thrown error yields null.
                val summary = TimelineSupport.lazyEventMapper.value.fromJson(this.summaryJson) as? Map<*, *>
                if (this.kind == "error_notification") {
                    (summary?.get("presentation") as? Map<*, *>).toNotificationRenderer()
                } else {
                    null
                }
            }.getOrNull()
        },
    )

    // Length of the first string among the summary's text, preview and body fields; 0 if none or unparsable.
    val textLength: Int by lazy(
        mode = LazyThreadSafetyMode.PUBLICATION,
        initializer = {
            runCatching {
                val buffer = Buffer()
                buffer.writeUtf8(this.summaryJson)
                val reader = JsonReader.of(buffer)
                val lengths = LinkedHashMap<String, Int>()
                reader.use {
                    reader.beginObject()
                    while (reader.hasNext()) {
                        val name = reader.nextName()
                        // Only string values are counted, so a numeric "text" is skipped; if a
                        // name repeats, its last length wins.
                        if (name in setOf("text", "preview", "body") && reader.peek() == JsonReader.Token.STRING) {
                            lengths[name] = reader.nextString().length
                            continue
                        }
                        reader.skipValue()
                    }
                    reader.endObject()
                }
                // Priority is fixed, not document order: {"body":"abc","text":"hi"} gives 2. A top
                // level that is not an object throws in beginObject, which gives 0.
                lengths["text"] ?: lengths["preview"] ?: lengths["body"] ?: 0
            }.getOrDefault(0)
        },
    )
}

/*
 * Reads and writes QbotReadResult as a JSON object with the keys read_through, updated_count and
 * unread. The position and the summary are parsed by adapters that Moshi supplies for their own
 * types, and the count by the primitive long adapter. Every key is required, so a null value or an
 * absent key aborts the parse instead of yielding a partial result.
 */
package com.alnevio.mobile.features.qbot

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class QbotReadResultJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<QbotReadResult>() {
    /**
     * Indexes 0, 1 and 2 from selectName map to read_through, updated_count and unread, in that
     * order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("read_through", "updated_count", "unread")
    private val positionAdapter = moshi.adapter<QbotPosition>(QbotPosition::class.java, emptySet(), "through")
    private val longAdapter = moshi.adapter<Long>(Long::class.javaPrimitiveType!!, emptySet(), "updatedCount")
    private val summaryAdapter = moshi.adapter<QbotUnreadSummary>(QbotUnreadSummary::class.java, emptySet(), "unread")

    override fun fromJson(reader: JsonReader): QbotReadResult {
        reader.beginObject()
        var through: QbotPosition? = null
        var updatedCount: Long? = null
        var unread: QbotUnreadSummary? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A null value throws unexpectedNull at once; a missing key throws missingProperty
                // after endObject; a repeated key keeps its last value.
                0 -> through = positionAdapter.fromJson(reader) ?: throw unexpectedNull("through", "read_through", reader)
                1 -> updatedCount = longAdapter.fromJson(reader) ?: throw unexpectedNull("updatedCount", "updated_count", reader)
                2 -> unread = summaryAdapter.fromJson(reader) ?: throw unexpectedNull("unread", "unread", reader)
                else -> {
                    // Unknown keys and their values are skipped.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return QbotReadResult(
            through = through ?: throw missingProperty("through", "read_through", reader),
            updatedCount = updatedCount ?: throw missingProperty("updatedCount", "updated_count", reader),
            unread = unread ?: throw missingProperty("unread", "unread", reader),
        )
    }

    /**
     * Writes the three keys in a fixed order, handing the nested objects back to their own
     * adapters; a null argument throws.
     */
    override fun toJson(writer: JsonWriter, value: QbotReadResult?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("read_through")
        positionAdapter.toJson(writer, value.through)
        writer.name("updated_count")
        longAdapter.toJson(writer, value.updatedCount)
        writer.name("unread")
        summaryAdapter.toJson(writer, value.unread)
        writer.endObject()
    }

    /**
     * Capacity 36 is 22 wrapper characters plus 14 for QbotReadResult.
     */
    override fun toString(): String {
        return buildString(36) { append("GeneratedJsonAdapter(QbotReadResult)") }
    }
}

/*
 * Reads and writes QbotQuote as a JSON object keyed item_id and text, both required strings. A
 * single String adapter from Moshi handles both fields, and the parsed values go straight to the
 * primary constructor.
 */
package com.alnevio.mobile.features.qbot

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class QbotQuoteJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<QbotQuote>() {
    /**
     * selectName returns 0 for item_id and 1 for text, matching the branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("item_id", "text")
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "itemId")

    override fun fromJson(reader: JsonReader): QbotQuote {
        reader.beginObject()
        var itemId: String? = null
        var text: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A null value throws unexpectedNull; a key that never appears throws
                // missingProperty after the object closes; a repeated key keeps its last value.
                0 -> itemId = stringAdapter.fromJson(reader) ?: throw unexpectedNull("itemId", "item_id", reader)
                1 -> text = stringAdapter.fromJson(reader) ?: throw unexpectedNull("text", "text", reader)
                else -> {
                    // Other keys are skipped, so extra fields are tolerated.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return QbotQuote(
            itemId = itemId ?: throw missingProperty("itemId", "item_id", reader),
            text = text ?: throw missingProperty("text", "text", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: QbotQuote?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("item_id")
        stringAdapter.toJson(writer, value.itemId)
        writer.name("text")
        stringAdapter.toJson(writer, value.text)
        writer.endObject()
    }

    /**
     * Capacity 31 is 22 wrapper characters plus 9 for QbotQuote.
     */
    override fun toString(): String {
        return buildString(31) { append("GeneratedJsonAdapter(QbotQuote)") }
    }
}

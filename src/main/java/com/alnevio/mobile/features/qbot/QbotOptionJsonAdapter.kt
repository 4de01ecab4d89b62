/*
 * Reads and writes QbotOption as a JSON object with value and label, both required. An explicit
 * null for either throws unexpectedNull, a missing one throws missingProperty once the object is
 * closed, and unknown names are skipped.
 */
package com.alnevio.mobile.features.qbot

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class QbotOptionJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<QbotOption>() {
    private val options: JsonReader.Options = JsonReader.Options.of("value", "label")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "value")

    /**
     * Both fields are required, so the primary constructor is always used and no mask or
     * reflection is needed.
     */
    override fun fromJson(reader: JsonReader): QbotOption? {
        reader.beginObject()
        var value: String? = null
        var label: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> value = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("value__", "value", reader)
                1 -> label = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("label", "label", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return QbotOption(
            value = value ?: throw Util.missingProperty("value__", "value", reader),
            label = label ?: throw Util.missingProperty("label", "label", reader),
        )
    }

    /**
     * A null value throws; callers that need null output wrap the adapter with nullSafe.
     */
    override fun toJson(writer: JsonWriter, value: QbotOption?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("value")
        stringAdapter.toJson(writer, value.value)
        writer.name("label")
        stringAdapter.toJson(writer, value.label)
        writer.endObject()
    }

    override fun toString(): String {
        // Capacity 32 matches the length of the appended text.
        return buildString(32) {
            append("GeneratedJsonAdapter(QbotOption)")
        }
    }
}

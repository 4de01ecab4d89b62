/*
 * Reads and writes QbotQuoteChain as a JSON object with the keys data, complete and stop_reason.
 * All three fields are required and have no defaults, so parsing fills three nullable locals and
 * calls the primary constructor once the object closes. The item list goes through a QbotItem list
 * adapter obtained from Moshi at construction.
 */
package com.alnevio.mobile.features.qbot

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class QbotQuoteChainJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<QbotQuoteChain>() {
    /**
     * selectName returns 0 for data, 1 for complete and 2 for stop_reason, matching the branches
     * below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("data", "complete", "stop_reason")
    private val dataAdapter = moshi.adapter<List<QbotItem>>(Types.newParameterizedType(List::class.java, QbotItem::class.java), emptySet(), "data")
    private val booleanAdapter = moshi.adapter<Boolean>(Boolean::class.javaPrimitiveType!!, emptySet(), "complete")
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "stopReason")

    override fun fromJson(reader: JsonReader): QbotQuoteChain {
        reader.beginObject()
        var data: List<QbotItem>? = null
        var complete: Boolean? = null
        var stopReason: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null throws unexpectedNull at once, while an absent key is detected only
                // after endObject, through missingProperty; a repeated key keeps its last value.
                0 -> data = dataAdapter.fromJson(reader) ?: throw unexpectedNull("data_", "data", reader)
                1 -> complete = booleanAdapter.fromJson(reader) ?: throw unexpectedNull("complete", "complete", reader)
                2 -> stopReason = stringAdapter.fromJson(reader) ?: throw unexpectedNull("stopReason", "stop_reason", reader)
                else -> {
                    // Unrecognized keys are consumed with their values and ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return QbotQuoteChain(
            data = data ?: throw missingProperty("data_", "data", reader),
            complete = complete ?: throw missingProperty("complete", "complete", reader),
            stopReason = stopReason ?: throw missingProperty("stopReason", "stop_reason", reader),
        )
    }

    /**
     * Writes all three keys in a fixed order; a null argument throws instead of producing JSON
     * null.
     */
    override fun toJson(writer: JsonWriter, value: QbotQuoteChain?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        dataAdapter.toJson(writer, value.data)
        writer.name("complete")
        booleanAdapter.toJson(writer, value.complete)
        writer.name("stop_reason")
        stringAdapter.toJson(writer, value.stopReason)
        writer.endObject()
    }

    /**
     * Capacity 36 is the exact length: 22 characters of wrapper plus 14 for QbotQuoteChain.
     */
    override fun toString(): String {
        return buildString(36) { append("GeneratedJsonAdapter(QbotQuoteChain)") }
    }
}

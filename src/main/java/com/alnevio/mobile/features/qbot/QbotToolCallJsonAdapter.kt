package com.alnevio.mobile.features.qbot

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Reads the tool_call value as raw JSON text and writes that text back unchanged.
 */
class QbotToolCallJsonAdapter(@Suppress("UNUSED_PARAMETER") moshi: Moshi) : JsonAdapter<QbotToolCall>() {
    override fun toString(): String = "GeneratedJsonAdapter(QbotToolCall)"

    override fun fromJson(reader: JsonReader): QbotToolCall = QbotToolCall(reader.nextSource().use { it.readUtf8() })

    override fun toJson(writer: JsonWriter, value: QbotToolCall?) {
        val entry = value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.valueSink().use { it.writeUtf8(entry.json) }
    }
}

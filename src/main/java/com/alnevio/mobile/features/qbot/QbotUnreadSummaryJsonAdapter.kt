package com.alnevio.mobile.features.qbot

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class QbotUnreadSummaryJsonAdapter(moshi: Moshi) : JsonAdapter<QbotUnreadSummary>() {
    private val options: JsonReader.Options = JsonReader.Options.of("count", "first")
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "count")
    private val positionAdapter: JsonAdapter<QbotPosition?> = moshi.adapter(QbotPosition::class.java, emptySet(), "first")

    override fun fromJson(reader: JsonReader): QbotUnreadSummary {
        reader.beginObject()
        var count: Long? = null
        var first: QbotPosition? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> count = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("count", "count", reader)
                1 -> first = positionAdapter.fromJson(reader)
                else -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return QbotUnreadSummary(count ?: throw Util.missingProperty("count", "count", reader), first)
    }

    override fun toJson(writer: JsonWriter, value: QbotUnreadSummary?) {
        val summary = value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("count")
        longAdapter.toJson(writer, summary.count)
        writer.name("first")
        positionAdapter.toJson(writer, summary.first)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(QbotUnreadSummary)"
}

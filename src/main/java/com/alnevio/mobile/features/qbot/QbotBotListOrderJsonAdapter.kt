/*
 * Reads and writes QbotBotListOrder with JSON keys named exactly as its properties, botKeys and
 * loadedPages. Both are required and have no defaults, so no mask or synthetic constructor is
 * needed. fromJson collects the values, skips unknown keys and builds the object directly once the
 * JSON object ends.
 */
package com.alnevio.mobile.features.qbot

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class QbotBotListOrderJsonAdapter(moshi: Moshi) : JsonAdapter<QbotBotListOrder>() {
    private val options: JsonReader.Options = JsonReader.Options.of("botKeys", "loadedPages")
    private val botKeysAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "botKeys")
    private val loadedPagesAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "loadedPages")

    override fun fromJson(reader: JsonReader): QbotBotListOrder {
        var botKeys: List<String>? = null; var loadedPages: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A repeated key overwrites the earlier value; an explicit null throws at once.
                0 -> botKeys = this.botKeysAdapter.fromJson(reader) ?: throw Util.unexpectedNull("botKeys", "botKeys", reader)
                1 -> loadedPages = this.loadedPagesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("loadedPages", "loadedPages", reader)
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        // Absence is checked only after endObject, so a missing-key error is raised once the whole
        // object has been consumed.
        return QbotBotListOrder(
            botKeys = botKeys ?: throw Util.missingProperty("botKeys", "botKeys", reader),
            loadedPages = loadedPages ?: throw Util.missingProperty("loadedPages", "loadedPages", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: QbotBotListOrder?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        // Keys are written in this order regardless of the constructor's parameter order.
        writer.name("botKeys"); this.botKeysAdapter.toJson(writer, value.botKeys)
        writer.name("loadedPages"); this.loadedPagesAdapter.toJson(writer, value.loadedPages)
        writer.endObject()
    }

    override fun toString(): String = buildString(38) { append("GeneratedJsonAdapter(").append("QbotBotListOrder").append(')') }
}

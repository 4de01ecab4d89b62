/*
 * Converts QbotDetail to and from a JSON object with one required "item" key. The item's own
 * fields are handled by whatever adapter Moshi supplies for QbotItem. That adapter is looked up
 * once at construction and reused for every read and write.
 */
package com.alnevio.mobile.features.qbot

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class QbotDetailJsonAdapter(moshi: Moshi) : JsonAdapter<QbotDetail>() {
    private val options: JsonReader.Options = JsonReader.Options.of("item")

    private val itemAdapter: JsonAdapter<QbotItem>

    init {
        this.itemAdapter = moshi.adapter(
            QbotItem::class.java,
            emptySet(),
            "item"
        )
    }

    override fun fromJson(reader: JsonReader): QbotDetail {
        reader.beginObject()
        var item: QbotItem? = null
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for any other key; an unknown
            // key is skipped together with its value, so extra fields are tolerated.
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    item = this.itemAdapter.fromJson(reader)
                    // An explicit JSON null fails here at once, while an absent key is only caught
                    // after the object closes.
                    if (item == null) throw Util.unexpectedNull(
                        "item",
                        "item",
                        reader
                    )
                }
            }
        }
        reader.endObject()
        if (item == null) throw Util.missingProperty("item", "item", reader)
        return QbotDetail(item)
    }

    override fun toJson(writer: JsonWriter, value_: QbotDetail?) {
        if (value_ == null) throw NullPointerException(
            "value_ was null! Wrap in .nullSafe() to write nullable values."
        )
        writer.beginObject()
        writer.name("item")
        this.itemAdapter.toJson(writer, value_.item)
        writer.endObject()
    }

    override fun toString(): String = buildString(32) { append("GeneratedJsonAdapter(QbotDetail)") }
}

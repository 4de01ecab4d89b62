/*
 * Converts QbotPosition to and from JSON one field at a time. fromJson walks the object's keys and
 * matches each against options by index. It reads known values with the single shared string
 * adapter and skips any other key. Both fields are required, so a JSON null throws as soon as it
 * is read, and a missing key throws once the object ends. toJson writes the two keys in a fixed
 * order and rejects a null position.
 */
package com.alnevio.mobile.features.qbot

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonReader.Options

class QbotPositionJsonAdapter(moshi: Moshi) : JsonAdapter<QbotPosition>() {
    /**
     * selectName returns 0 for item_id, 1 for item_order and -1 for any other key, and the
     * branches below depend on that order.
     */
    val options: Options = Options.of("item_id", "item_order")
    val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "itemId")

    override fun fromJson(reader: JsonReader): QbotPosition {
        reader.beginObject()
        var itemId: String? = null
        var itemOrder: String? = null
        while (reader.hasNext()) {
            val index = reader.selectName(this.options)
            if (index != -1) {
                if (index != 0) {
                    if (index == 1) {
                        itemOrder = this.stringAdapter.fromJson(reader)
                        if (itemOrder == null) {
                            throw Util.unexpectedNull("itemOrder", "item_order", reader)
                        }
                    }
                } else if (this.stringAdapter.fromJson(reader).also { itemId = it } == null) {
                    throw Util.unexpectedNull("itemId", "item_id", reader)
                }
            } else {
                // Both the name and its value must be skipped so that the reader is positioned at
                // the next key.
                reader.skipName()
                reader.skipValue()
            }
        }
        reader.endObject()
        
        // These checks run only after endObject, so an absent key is reported as missing rather
        // than as null.
        val checkedItemId = itemId ?: throw Util.missingProperty("itemId", "item_id", reader)
        val checkedItemOrder = itemOrder ?: throw Util.missingProperty("itemOrder", "item_order", reader)
        return QbotPosition(checkedItemId, checkedItemOrder)
    }

    override fun toJson(writer: JsonWriter, qbotPosition: QbotPosition?) {
        // The writer cannot encode a null position itself, so null is refused outright.
        val position = qbotPosition ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("item_id")
        this.stringAdapter.toJson(writer, position.itemId)
        writer.name("item_order")
        this.stringAdapter.toJson(writer, position.itemOrder)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(34) { append("GeneratedJsonAdapter(QbotPosition)") }
    }
}

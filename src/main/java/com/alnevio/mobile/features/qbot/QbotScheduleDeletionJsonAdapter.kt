/*
 * Converts a QbotScheduleDeletion to and from JSON through Moshi, with one String delegate serving
 * both fields. Neither field has a default, so no mask or reflective constructor is needed, and
 * the primary constructor is called directly once both keys are found.
 */
package com.alnevio.mobile.features.qbot

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import app.startup2.TextUtils2

class QbotScheduleDeletionJsonAdapter(moshi: Moshi) : JsonAdapter<QbotScheduleDeletion>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "state")

    /**
     * Both id and state use this adapter, since both are non-null Strings.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter<String>(String::class.java, emptySet(), "id")

    override fun fromJson(reader: JsonReader): QbotScheduleDeletion {
        reader.beginObject()
        var id: String? = null
        var state: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                // An explicit null throws unexpectedNull here; a key that is missing altogether
                // throws missingProperty after the loop.
                0 -> id = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("id", "id", reader)

                1 -> state = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "state",
                    "state",
                    reader,
                )
            }
        }
        reader.endObject()
        // Duplicate keys are allowed and the last value wins, since each branch simply reassigns.
        return QbotScheduleDeletion(
            id ?: throw Util.missingProperty("id", "id", reader),
            state ?: throw Util.missingProperty("state", "state", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: QbotScheduleDeletion?,
    ) {
        // Null is rejected; wrap with nullSafe() to write JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        this.stringAdapter.toJson(writer, value_.id)
        writer.name("state")
        this.stringAdapter.toJson(writer, value_.state)
        writer.endObject()
    }

    /**
     * 42 is the length of the label text.
     */
    override fun toString(): String = TextUtils2.newBuilderWith(42, "GeneratedJsonAdapter(QbotScheduleDeletion)", "toString(...)").toString()
}

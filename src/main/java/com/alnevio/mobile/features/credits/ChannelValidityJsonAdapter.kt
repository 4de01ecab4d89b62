/*
 * Reads and writes ChannelValidity as a JSON object with a single "valid" key. fromJson throws on
 * an explicit null and on an absent key, and skips any other keys.
 */
package com.alnevio.mobile.features.credits

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonReader.Options

class ChannelValidityJsonAdapter(moshi: Moshi) : JsonAdapter<ChannelValidity>() {
    private val options = Options.of("valid")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "valid")

    override fun fromJson(reader: JsonReader): ChannelValidity? {
        reader.beginObject()
        var valid: Boolean? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null for "valid" fails here at once, so the later check only catches
                    // a key that never appeared.
                    valid = booleanAdapter.fromJson(reader)
                    if (valid == null) {
                        throw Util.unexpectedNull("valid", "valid", reader)
                    }
                }
            }
        }
        reader.endObject()
        // Reached when the object had no "valid" key, for example {} or {"other":1}.
        if (valid == null) {
            throw Util.missingProperty("valid", "valid", reader)
        }
        return ChannelValidity(valid)
    }

    override fun toJson(writer: JsonWriter, value: ChannelValidity?) {
        value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("valid")
        booleanAdapter.toJson(writer, value.valid)
        writer.endObject()
    }

    /**
     * Capacity 37 equals the length of the appended text.
     */
    override fun toString(): String = buildString(37) { append("GeneratedJsonAdapter(ChannelValidity)") }
}

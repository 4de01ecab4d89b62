/*
 * Converts SessionSourceDTO to and from a JSON object keyed type, url and revision, all plain
 * strings served by one shared string adapter. fromJson consumes one object, filling each field by
 * its index in options and skipping unknown keys together with their values. A JSON null throws at
 * once, and a key still missing when the object ends throws when the result is built. toJson
 * writes the three keys in declaration order and rejects a null value.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SessionSourceDTOJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SessionSourceDTO>() {
    private val options: JsonReader.Options = JsonReader.Options.of("type", "url", "revision")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "type")

    override fun fromJson(reader: JsonReader): SessionSourceDTO {
        reader.beginObject()
        var type: String? = null
        var url: String? = null
        var revision: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                }
                1 -> {
                    url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
                }
                2 -> {
                    revision = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("revision", "revision", reader)
                }
                -1 -> {
                    // selectName does not consume a name it fails to match, so skipName must run
                    // before skipValue discards the value, nested objects included.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return SessionSourceDTO(
            type = type ?: throw Util.missingProperty("type", "type", reader),
            url = url ?: throw Util.missingProperty("url", "url", reader),
            revision = revision ?: throw Util.missingProperty("revision", "revision", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: SessionSourceDTO?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("url")
        stringAdapter.toJson(writer, value_.url)
        writer.name("revision")
        stringAdapter.toJson(writer, value_.revision)
        writer.endObject()
    }

    /**
     * Capacity 38 is the output length: 21-character prefix, 16 for the class name and 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(")
        append("SessionSourceDTO")
        append(')')
    }
}

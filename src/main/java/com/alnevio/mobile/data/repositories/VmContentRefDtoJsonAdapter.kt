/*
 * Converts VmContentRefDto to and from a two-key JSON object with a single String delegate fetched
 * from Moshi at construction. fromJson reads keys in any order, skips unknown ones and rejects a
 * JSON null at once. It raises missingProperty after the object closes if either key never
 * appeared. toJson writes uuid then length.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class VmContentRefDtoJsonAdapter(moshi: Moshi) : JsonAdapter<VmContentRefDto>() {
    /**
     * Index 0 is uuid and index 1 is length, matching the when branches below.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("uuid", "length")

    /**
     * Both keys are strings, so this one delegate handles both.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "uuid")

    override fun fromJson(reader: JsonReader): VmContentRefDto {
        reader.beginObject()

        var uuid: String? = null
        var length: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are consumed along with their values so the reader stays
                    // positioned at the next key.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    uuid = stringAdapter.fromJson(reader)
                    if (uuid == null) {
                        throw Util.unexpectedNull("uuid", "uuid", reader)
                    }
                }

                1 -> {
                    length = stringAdapter.fromJson(reader)
                    if (length == null) {
                        throw Util.unexpectedNull("length", "length", reader)
                    }
                }
            }
        }
        reader.endObject()

        // With {"uuid":"a"}, length is still null here and missingProperty names it; repeated keys
        // keep their last value.
        if (uuid == null) {
            throw Util.missingProperty("uuid", "uuid", reader)
        }
        if (length == null) {
            throw Util.missingProperty("length", "length", reader)
        }

        return VmContentRefDto(uuid = uuid, length = length)
    }

    override fun toJson(writer: JsonWriter, value: VmContentRefDto?) {
        // Writing null throws instead of producing JSON null; wrap the adapter with nullSafe() to
        // write null values.
        value
            ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name("uuid")
        stringAdapter.toJson(writer, value.uuid)

        writer.name("length")
        stringAdapter.toJson(writer, value.length)

        writer.endObject()
    }

    /**
     * 37 is the length of the literal.
     */
    override fun toString(): String = buildString(37) { append("GeneratedJsonAdapter(VmContentRefDto)") }
}

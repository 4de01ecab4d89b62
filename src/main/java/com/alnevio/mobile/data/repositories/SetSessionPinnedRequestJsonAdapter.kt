/*
 * Reads and writes SetSessionPinnedRequest as a one-key JSON object holding pinned, decoded
 * through an adapter for primitive boolean. fromJson accepts the key anywhere in the object and
 * skips all others. It throws when pinned is null or never appears. toJson always writes the key
 * and throws on a null request.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SetSessionPinnedRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SetSessionPinnedRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("pinned")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.javaPrimitiveType!!,
        emptySet(),
        "pinned",
    )

    override fun fromJson(reader: JsonReader): SetSessionPinnedRequest {
        reader.beginObject()
        // Kept nullable so that after the loop a null means the key never appeared, which no real
        // boolean value could signal.
        var pinned: Boolean? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    pinned = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pinned", "pinned", reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return SetSessionPinnedRequest(
            pinned = pinned ?: throw Util.missingProperty("pinned", "pinned", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: SetSessionPinnedRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("pinned")
        booleanAdapter.toJson(writer, value_.pinned)
        writer.endObject()
    }

    /**
     * Capacity 45 matches the output length: 21-character prefix, 23-character class name, closing
     * parenthesis.
     */
    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(")
        append("SetSessionPinnedRequest")
        append(')')
    }
}

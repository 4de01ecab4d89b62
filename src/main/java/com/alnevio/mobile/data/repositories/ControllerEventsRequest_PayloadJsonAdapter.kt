/*
 * Converts ControllerEventsRequest.Payload to and from a JSON object with a single required string
 * key, content. fromJson skips any other keys and throws if content is null or missing; toJson
 * writes only content and rejects a null Payload.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ControllerEventsRequest_PayloadJsonAdapter(moshi: Moshi) :
    JsonAdapter<ControllerEventsRequest.Payload>() {
    private val options: JsonReader.Options = JsonReader.Options.of("content")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "content")

    override fun toString(): String =
        buildString(53) { append("GeneratedJsonAdapter(ControllerEventsRequest.Payload)") }

    override fun fromJson(reader: JsonReader): ControllerEventsRequest.Payload {
        var builtUp0: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                // A repeated content key keeps the last value read, because the variable is simply
                // overwritten.
                0 ->
                    builtUp0 =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("content", "content", reader)
            }
        }
        reader.endObject()

        // The missing-key check runs after endObject, so a structurally malformed object fails on
        // its structure before it is reported as lacking content.
        return ControllerEventsRequest.Payload(builtUp0 ?:
                throw Util.missingProperty("content", "content", reader))
    }

    override fun toJson(writer: JsonWriter, value_: ControllerEventsRequest.Payload?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name("content")
        stringAdapter.toJson(writer, value_.content)
        writer.endObject()
    }
}

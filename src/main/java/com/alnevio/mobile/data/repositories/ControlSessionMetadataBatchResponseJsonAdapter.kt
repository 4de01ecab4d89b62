/*
 * Converts ControlSessionMetadataBatchResponse to and from a JSON object whose only known key is
 * data, and hands the list to a Moshi adapter for List<ControlSessionDTO>. fromJson skips unknown
 * keys and throws when data is absent or null, so it never builds a response without a list.
 * toJson writes that single key.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ControlSessionMetadataBatchResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<ControlSessionMetadataBatchResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("data")

    private val listOfControlSessionDTOAdapter:
        JsonAdapter<List<ControlSessionDTO>> =
            moshi.adapter(
                Types.newParameterizedType(List::class.java, ControlSessionDTO::class.java), emptySet(), "data")

    override fun toString(): String =
        buildString(57) { append("GeneratedJsonAdapter(ControlSessionMetadataBatchResponse)") }

    override fun fromJson(reader: JsonReader): ControlSessionMetadataBatchResponse {
        var builtUp0: List<ControlSessionDTO>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                // A JSON null for data throws here at once, while an absent key is detected only
                // after the object has been closed.
                0 ->
                    builtUp0 =
                        listOfControlSessionDTOAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("data_", "data", reader)
            }
        }
        reader.endObject()

        return ControlSessionMetadataBatchResponse(
            builtUp0 ?: throw Util.missingProperty("data_", "data", reader))
    }

    /**
     * A null response is rejected; callers that need nullable output must wrap this adapter in
     * nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: ControlSessionMetadataBatchResponse?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name("data")
        listOfControlSessionDTOAdapter.toJson(writer, value_.data)
        writer.endObject()
    }
}

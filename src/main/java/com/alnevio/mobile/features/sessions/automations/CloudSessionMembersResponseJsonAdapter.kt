/*
 * Reads and writes CloudSessionMembersResponse as a JSON object with the keys data and has_more.
 * The list goes to a Moshi adapter for ControlSessionDTO and the flag to a Boolean adapter. Both
 * keys are required and may not be null, while any other key is ignored.
 */
package com.alnevio.mobile.features.sessions.automations

import com.alnevio.mobile.data.repositories.ControlSessionDTO
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class CloudSessionMembersResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CloudSessionMembersResponse>() {

    /**
     * The order here gives the indices selectName returns: 0 for data, 1 for has_more and -1 for
     * any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("data", "has_more")

    /**
     * Looked up once per adapter instance, for the parameterized type List<ControlSessionDTO>.
     */
    private val dataAdapter: JsonAdapter<List<ControlSessionDTO>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, ControlSessionDTO::class.java),
            emptySet(),
            "data",
        )

    private val hasMoreAdapter: JsonAdapter<Boolean> =
        moshi.adapter(
            kotlin.Boolean::class.javaPrimitiveType!!,
            emptySet(),
            "hasMore",
        )

    override fun fromJson(reader: JsonReader): CloudSessionMembersResponse {
        var dataValue: List<ControlSessionDTO>? = null
        var hasMoreValue: Boolean? = null
        reader.beginObject()

        while (reader.hasNext()) {
            // Keys may come in any order, and a repeated key overwrites the earlier value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    dataValue = dataAdapter.fromJson(reader)
                    if (dataValue == null) {
                        throw Util.unexpectedNull("data_", "data", reader)
                    }
                }
                1 -> {
                    hasMoreValue = hasMoreAdapter.fromJson(reader)
                    if (hasMoreValue == null) {
                        throw Util.unexpectedNull("hasMore", "has_more", reader)
                    }
                }
            }
        }
        reader.endObject()

        // These checks run after endObject, so a key counts as missing only if the whole object
        // lacks it; {"data": []} fails here on has_more.
        if (dataValue == null) {
            throw Util.missingProperty("data_", "data", reader)
        }
        if (hasMoreValue == null) {
            throw Util.missingProperty("hasMore", "has_more", reader)
        }

        return CloudSessionMembersResponse(
            data = dataValue,
            hasMore = hasMoreValue,
        )
    }

    /**
     * Always writes data before has_more, whatever order the keys were read in.
     */
    override fun toJson(writer: JsonWriter, value: CloudSessionMembersResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        dataAdapter.toJson(writer, value.data)
        writer.name("has_more")
        hasMoreAdapter.toJson(writer, value.hasMore)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity 49 is the exact length of the fixed text appended.
        return buildString(49) { append("GeneratedJsonAdapter(CloudSessionMembersResponse)") }
    }
}

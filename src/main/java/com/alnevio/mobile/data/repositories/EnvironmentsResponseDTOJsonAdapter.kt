/*
 * Decodes and encodes the environments response with Moshi: both a non-null data array and a
 * has_more flag are required, and any other key is skipped.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Moshi adapter for [EnvironmentsResponseDTO]: a `data` array of environments
 * plus a `has_more` flag, both required.
 */
class EnvironmentsResponseDTOJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<EnvironmentsResponseDTO>() {

    /**
     * Index 0 selects data and index 1 selects has_more in the when below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("data", "has_more")

    private val dataAdapter: JsonAdapter<List<EnvironmentDTO>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, EnvironmentDTO::class.java),
            emptySet(),
            "data",
        )

    private val hasMoreAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "hasMore")

    override fun fromJson(reader: JsonReader): EnvironmentsResponseDTO {
        var data: List<EnvironmentDTO>? = null
        var hasMore: Boolean? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for either key fails immediately with unexpectedNull,
                // which names both the property and the JSON key. A null value is never stored.
                0 -> data = dataAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("data_", "data", reader)
                1 -> hasMore = hasMoreAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("hasMore", "has_more", reader)
                -1 -> {
                    // Unknown keys are skipped with their whole value, nested content included.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // A key that never appeared leaves its local null, and missingProperty then throws instead
        // of building an object. There are no defaults, so both keys must be present, in either
        // order.
        return EnvironmentsResponseDTO(
            data = data ?: throw Util.missingProperty("data_", "data", reader),
            hasMore = hasMore ?: throw Util.missingProperty("hasMore", "has_more", reader),
        )
    }

    /**
     * Always writes both keys, data first. The list is encoded element by element through the
     * EnvironmentDTO adapter taken from Moshi.
     */
    override fun toJson(writer: JsonWriter, value: EnvironmentsResponseDTO?) {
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

    override fun toString(): String = "GeneratedJsonAdapter(EnvironmentsResponseDTO)"
}

/*
 * Maps VmItemPageDto to a JSON object with the keys data, has_more and next_cursor. The data array
 * is read through a List adapter from moshi, which resolves each VmItemDto element through moshi.
 * fromJson accepts the keys in any order and ignores unknown ones; toJson writes the three keys in
 * fixed order.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class VmItemPageDtoJsonAdapter(moshi: Moshi) : JsonAdapter<VmItemPageDto>() {

    /**
     * The position of each name sets its branch index, 0 to 2, in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "data", "has_more", "next_cursor"
    )

    private val listOfVmItemDtoAdapter: JsonAdapter<List<VmItemDto>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, VmItemDto::class.java),
        emptySet(), "data"
    )

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "hasMore")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "nextCursor")

    override fun fromJson(reader: JsonReader): VmItemPageDto {
        reader.beginObject()

        var data: List<VmItemDto>? = null
        // The Boolean is boxed so that null can mean has_more never appeared; a JSON null for
        // has_more throws in the loop instead.
        var hasMore: Boolean? = null
        var nextCursor: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> data = listOfVmItemDtoAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("data_", "data", reader)
                1 -> hasMore = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("hasMore", "has_more", reader)
                // An absent next_cursor and an explicit null both yield null, so callers cannot
                // tell the two apart.
                2 -> nextCursor = nullableStringAdapter.fromJson(reader)
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()

        // An empty data array passes; only a missing or null one is rejected.
        if (data == null) throw Util.missingProperty("data_", "data", reader)
        if (hasMore == null) throw Util.missingProperty("hasMore", "has_more", reader)

        return VmItemPageDto(data, hasMore, nextCursor)
    }

    override fun toJson(writer: JsonWriter, value: VmItemPageDto?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("data"); listOfVmItemDtoAdapter.toJson(writer, value.data)
        writer.name("has_more"); booleanAdapter.toJson(writer, value.hasMore)
        writer.name("next_cursor"); nullableStringAdapter.toJson(writer, value.nextCursor)
        writer.endObject()
    }

    override fun toString(): String {
        // 35 is the exact length of GeneratedJsonAdapter(VmItemPageDto): 21 + 13 + 1.
        return buildString(35) {
            append("GeneratedJsonAdapter(").append("VmItemPageDto").append(')')
        }
    }
}

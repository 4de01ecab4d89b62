/*
 * Converts VmChildrenDto to and from a JSON object with Moshi. The constructor fetches one
 * delegate adapter per value type from the Moshi instance, and both directions reuse them.
 * fromJson walks the object's keys in whatever order they arrive, routes each known key's value to
 * its delegate and holds results in nullable locals. Once the object closes, it checks that every
 * required key was seen and builds the DTO. toJson writes the seven keys back in a fixed order
 * through the same delegates. Beyond those cached delegates, no state is carried between calls.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class VmChildrenDtoJsonAdapter(moshi: Moshi) : JsonAdapter<VmChildrenDto>() {
    /**
     * selectName returns the index of the matched key in this list, so the when branches 0 to 6
     * below must follow this exact order, and any added or reordered key needs both changed
     * together.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("turn_id", "item_id", "revision", "complete", "data", "has_more", "next_cursor")

    /**
     * One delegate serves turn_id, item_id and revision; the last argument is only a label for the
     * lookup, not the key being read.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "turnID")

    /**
     * Shared by complete and has_more.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.java, emptySet(), "complete"
    )

    private val listOfVmItemDtoAdapter: JsonAdapter<List<VmItemDto>> =
        moshi.adapter(
        Types.newParameterizedType(List::class.java, VmItemDto::class.java), emptySet(), "data"
    )

    /**
     * Same String type as stringAdapter but held as nullable, so a JSON null under next_cursor is
     * accepted rather than rejected.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(), "nextCursor"
    )

    override fun fromJson(reader: JsonReader): VmChildrenDto {
        reader.beginObject()

        var turnID: String? = null
        var itemID: String? = null
        var revision: String? = null
        var complete: Boolean? = null
        var data: List<VmItemDto>? = null
        var hasMore: Boolean? = null
        var nextCursor: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    turnID = stringAdapter.fromJson(reader)
                    // An explicit JSON null for a required key fails here at once with
                    // unexpectedNull, which is kept apart from a key that is missing altogether,
                    // since that case is only caught after the loop.
                    if (turnID == null) {
                        throw Util.unexpectedNull("turnID", "turn_id", reader)
                    }
                }

                1 -> {
                    itemID = stringAdapter.fromJson(reader)
                    if (itemID == null) {
                        throw Util.unexpectedNull("itemID", "item_id", reader)
                    }
                }

                2 -> {
                    revision = stringAdapter.fromJson(reader)
                    if (revision == null) {
                        throw Util.unexpectedNull("revision", "revision", reader)
                    }
                }

                3 -> {
                    complete = booleanAdapter.fromJson(reader)
                    if (complete == null) {
                        throw Util.unexpectedNull("complete", "complete", reader)
                    }
                }

                4 -> {
                    data = listOfVmItemDtoAdapter.fromJson(reader)
                    if (data == null) {
                        throw Util.unexpectedNull("data_", "data", reader)
                    }
                }

                5 -> {
                    hasMore = booleanAdapter.fromJson(reader)
                    if (hasMore == null) {
                        throw Util.unexpectedNull("hasMore", "has_more", reader)
                    }
                }

                6 -> {
                    // No null check here, so nextCursor ends up null whether the key is absent or
                    // its value is null.
                    nextCursor = nullableStringAdapter.fromJson(reader)
                }
            }
        }
        // The closing brace is consumed before the required-key checks, so those errors are raised
        // only after the whole object has been read.
        reader.endObject()

        // A repeated key simply overwrites the earlier value, so the last one wins; any required
        // local still null at this point was never present and raises missingProperty.
        if (turnID == null) {
            throw Util.missingProperty("turnID", "turn_id", reader)
        }
        if (itemID == null) {
            throw Util.missingProperty("itemID", "item_id", reader)
        }
        if (revision == null) {
            throw Util.missingProperty("revision", "revision", reader)
        }
        if (complete == null) {
            throw Util.missingProperty("complete", "complete", reader)
        }
        if (data == null) {
            throw Util.missingProperty("data_", "data", reader)
        }
        if (hasMore == null) {
            throw Util.missingProperty("hasMore", "has_more", reader)
        }

        // The checks above smart-cast every required local to non-null; nextCursor is the only
        // value passed through possibly null.
        return VmChildrenDto(
            turnID = turnID,
            itemID = itemID,
            revision = revision,
            complete = complete,
            data = data,
            hasMore = hasMore,
            nextCursor = nextCursor
        )
    }

    /**
     * A null value throws instead of writing JSON null; a caller that needs null output has to
     * wrap this adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: VmChildrenDto?) {
        value
            ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name("turn_id")
        stringAdapter.toJson(writer, value.turnID)

        writer.name("item_id")
        stringAdapter.toJson(writer, value.itemID)

        writer.name("revision")
        stringAdapter.toJson(writer, value.revision)

        writer.name("complete")
        booleanAdapter.toJson(writer, value.complete)

        writer.name("data")
        listOfVmItemDtoAdapter.toJson(writer, value.data)

        writer.name("has_more")
        booleanAdapter.toJson(writer, value.hasMore)

        writer.name("next_cursor")
        // When nextCursor is null, the writer's serializeNulls setting decides whether next_cursor
        // is emitted or dropped.
        nullableStringAdapter.toJson(writer, value.nextCursor)

        writer.endObject()
    }

    /**
     * 35 is the exact length of the literal, so the builder is sized once.
     */
    override fun toString(): String = buildString(35) { append("GeneratedJsonAdapter(VmChildrenDto)") }
}

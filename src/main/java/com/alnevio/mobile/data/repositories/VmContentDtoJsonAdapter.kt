/*
 * Converts VmContentDto to and from a JSON object through Moshi, using three delegates fetched
 * once at construction: a non-null String, a Boolean and a nullable String. Unlike the children
 * adapter, it has no list delegate, because uuid, offset and data are all read as plain strings by
 * the same String delegate. fromJson collects values into nullable locals as keys arrive in any
 * order and rejects explicit nulls as they come. After the object closes, it reports the first
 * required key that never appeared. toJson emits the nine keys in a fixed order with the same
 * delegates.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class VmContentDtoJsonAdapter(moshi: Moshi) : JsonAdapter<VmContentDto>() {
    /**
     * Branch indices 0 to 8 in fromJson are positions in this list, so its order is part of the
     * parsing logic.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
        "turn_id", "item_id", "revision", "complete", "uuid", "offset", "data", "has_more", "next_cursor"
    )

    /**
     * Reused for six keys: turn_id, item_id, revision, uuid, offset and data.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "turnID")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.java, emptySet(), "complete"
    )

    /**
     * next_cursor alone goes through this nullable delegate, so JSON null is a legal value for it.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(), "nextCursor"
    )

    override fun fromJson(reader: JsonReader): VmContentDto {
        reader.beginObject()

        var turnID: String? = null
        var itemID: String? = null
        var revision: String? = null
        var complete: Boolean? = null
        var uuid: String? = null
        var offset: String? = null
        var data: String? = null
        var hasMore: Boolean? = null
        var nextCursor: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // For a key outside the list, its value is skipped whole, so unknown keys are
                    // tolerated instead of raising an error.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    turnID = stringAdapter.fromJson(reader)
                    // The null test sits right after each read, so {"turn_id": null} fails here
                    // with unexpectedNull, while an object without turn_id fails later with
                    // missingProperty.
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
                    uuid = stringAdapter.fromJson(reader)
                    if (uuid == null) {
                        throw Util.unexpectedNull("uuid", "uuid", reader)
                    }
                }

                5 -> {
                    offset = stringAdapter.fromJson(reader)
                    if (offset == null) {
                        throw Util.unexpectedNull("offset", "offset", reader)
                    }
                }

                6 -> {
                    // data goes through stringAdapter, so a JSON array or object here fails inside
                    // the delegate; only a string, or null caught just below, gets past the read.
                    data = stringAdapter.fromJson(reader)
                    if (data == null) {
                        throw Util.unexpectedNull("data_", "data", reader)
                    }
                }

                7 -> {
                    hasMore = booleanAdapter.fromJson(reader)
                    if (hasMore == null) {
                        throw Util.unexpectedNull("hasMore", "has_more", reader)
                    }
                }

                8 -> {
                    // Left unchecked, so nextCursor stays null both when the key is missing and
                    // when its value is null.
                    nextCursor = nullableStringAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()

        // Checks run in declaration order, so an object missing both turn_id and uuid reports
        // turn_id only; with duplicate keys, the last value read is the one tested.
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
        if (uuid == null) {
            throw Util.missingProperty("uuid", "uuid", reader)
        }
        if (offset == null) {
            throw Util.missingProperty("offset", "offset", reader)
        }
        if (data == null) {
            throw Util.missingProperty("data_", "data", reader)
        }
        if (hasMore == null) {
            throw Util.missingProperty("hasMore", "has_more", reader)
        }

        // Only nextCursor can be null here; the checks above have narrowed the other eight locals
        // to non-null types.
        return VmContentDto(
            turnID = turnID,
            itemID = itemID,
            revision = revision,
            complete = complete,
            uuid = uuid,
            offset = offset,
            data = data,
            hasMore = hasMore,
            nextCursor = nextCursor
        )
    }

    /**
     * Passing null throws NullPointerException rather than producing JSON null, and nullSafe() is
     * the way to allow null values.
     */
    override fun toJson(writer: JsonWriter, value: VmContentDto?) {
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

        writer.name("uuid")
        stringAdapter.toJson(writer, value.uuid)

        writer.name("offset")
        stringAdapter.toJson(writer, value.offset)

        writer.name("data")
        stringAdapter.toJson(writer, value.data)

        writer.name("has_more")
        booleanAdapter.toJson(writer, value.hasMore)

        writer.name("next_cursor")
        // Whether a null nextCursor shows up as "next_cursor": null or is left out depends on the
        // writer's serializeNulls flag.
        nullableStringAdapter.toJson(writer, value.nextCursor)

        writer.endObject()
    }

    /**
     * 34 matches the literal's length, so the builder never has to grow.
     */
    override fun toString(): String = buildString(34) { append("GeneratedJsonAdapter(VmContentDto)") }
}

/*
 * Decodes and encodes ControlLogicalProjectGroupsResponse with Moshi, mapping group_by, groups and
 * has_more to its three properties. fromJson reads the object once and clears mask bit 0, 1 or 2
 * as each key appears. If all three arrived, it builds through the primary constructor; otherwise
 * it uses the reflected defaults constructor, which it caches after the first lookup. Each group
 * decodes through the adapter Moshi supplies for ControlLogicalProjectGroupDTO.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import app.startup2.TextUtils2
import java.lang.reflect.Constructor

class ControlLogicalProjectGroupsResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ControlLogicalProjectGroupsResponse>() {
    /**
     * The position of each name is the case number selectName returns in fromJson; any other name
     * yields -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("group_by", "groups", "has_more")

    private val groupByAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "groupBy")

    /**
     * The parameterized List type makes Moshi decode every element with the
     * ControlLogicalProjectGroupDTO adapter.
     */
    private val groupsAdapter: JsonAdapter<List<ControlLogicalProjectGroupDTO>> = moshi.adapter(Types.newParameterizedType(List::class.java, ControlLogicalProjectGroupDTO::class.java), emptySet(), "groups")

    private val hasMoreAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "hasMore")

    /**
     * Filled on the first decode that lacks a key; concurrent first calls only repeat the same
     * reflective lookup.
     */
    @Volatile
    private var cachedConstructor: Constructor<ControlLogicalProjectGroupsResponse>? = null

    override fun fromJson(reader: JsonReader): ControlLogicalProjectGroupsResponse {
        var groupBy: String? = null
        var groups: List<ControlLogicalProjectGroupDTO>? = null
        // false is a placeholder; if has_more is absent, bit 2 stays set and the data class
        // default is used instead.
        var hasMore: Boolean? = false
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    groupBy = groupByAdapter.fromJson(reader)
                    // An explicit JSON null still clears bit 0, so groupBy is stored as null
                    // rather than defaulted.
                    mask = (mask and 1.inv())
                }
                1 -> {
                    groups = groupsAdapter.fromJson(reader)
                    if (groups == null) {
                        throw Util.unexpectedNull("groups", "groups", reader)
                    }
                    // Cleared only after the null check, so a cleared bit 1 means groups is
                    // non-null.
                    mask = (mask and 2.inv())
                }
                2 -> {
                    hasMore = hasMoreAdapter.fromJson(reader)
                    if (hasMore == null) {
                        throw Util.unexpectedNull("hasMore", "has_more", reader)
                    }
                    mask = (mask and 4.inv())
                }
                -1 -> {
                    // Unknown keys are read past and ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // -8 is -1 with bits 0, 1 and 2 cleared. For {"groups": []} only bit 1 clears, so mask is
        // -3, and the defaults constructor supplies groupBy = null and hasMore = false.
        reader.endObject()
        // All properties were present; otherwise the defaults constructor fills in the missing ones.
        if (mask == -8) {
            // The unchecked cast relies on bit 1, which is cleared only after groups passed its
            // null check.
            @Suppress("UNCHECKED_CAST")
            return ControlLogicalProjectGroupsResponse(
                groupBy = groupBy,
                groups = groups as List<ControlLogicalProjectGroupDTO>,
                hasMore = hasMore ?: false,
            )
        } else {
            var constructor = cachedConstructor
            if (constructor == null) {
                // Matches the synthetic signature: the three properties, then the int mask, then
                // the marker class.
                constructor = ControlLogicalProjectGroupsResponse::class.java.getDeclaredConstructor(
                    String::class.java,
                    List::class.java,
                    Boolean::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                )
                cachedConstructor = constructor
            }
            // groups is null here only when bit 1 is set, and then the constructor substitutes
            // emptyList().
            return constructor.newInstance(groupBy, groups, hasMore, mask, null)
        }
    }

    /**
     * Writes all three keys in a fixed order, group_by included even when null.
     */
    override fun toJson(writer: JsonWriter, value: ControlLogicalProjectGroupsResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("group_by")
        groupByAdapter.toJson(writer, value.groupBy)
        writer.name("groups")
        groupsAdapter.toJson(writer, value.groups)
        writer.name("has_more")
        TextUtils2.writeBooleanField(value.hasMore, hasMoreAdapter, writer)
    }

    override fun toString(): String {
        // 57 equals the character length of the label.
        return TextUtils2.newBuilderWith(57, "GeneratedJsonAdapter(ControlLogicalProjectGroupsResponse)", "toString(...)")
    }
}

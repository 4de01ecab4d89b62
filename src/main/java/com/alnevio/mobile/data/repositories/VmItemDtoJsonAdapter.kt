/*
 * Converts VmItemDto to and from a JSON object with ten snake_case keys, and each key is handled
 * by an adapter taken from moshi and held in a field. fromJson reads the keys in any order and
 * skips unknown ones. After the object closes it rejects missing required fields. It then builds
 * the DTO directly, or, when deleted was absent, through a cached reflective constructor so that
 * VmItemDto supplies that default. toJson writes all ten keys back in a fixed order.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class VmItemDtoJsonAdapter(moshi: Moshi) : JsonAdapter<VmItemDto>() {

    /**
     * Each name's index here is its branch number in fromJson, so reordering or inserting a name
     * means renumbering those branches to match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "item_id", "parent_item_id", "item_order", "kind", "role", "timestamp", "summary", "source", "content", "deleted"
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "parentItemID")

    private val mapAdapter: JsonAdapter<Map<String, Any?>> = moshi.adapter(
        Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java),
        emptySet(), "summary"
    )

    /**
     * This adapter has the same Map type as mapAdapter but serves source, where a JSON null is
     * kept rather than rejected as it is for summary.
     */
    private val optionalMapAdapter: JsonAdapter<Map<String, Any?>> = moshi.adapter(
        Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java),
        emptySet(), "source"
    )

    private val optionalContentRefAdapter: JsonAdapter<VmContentRefDto?> = moshi.adapter(VmContentRefDto::class.java, emptySet(), "content")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "deleted")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "itemID")

    /**
     * The constructor is cached after the first input that lacks deleted, so the reflective lookup
     * normally runs once per adapter; concurrent first calls may each look it up and store the
     * same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<VmItemDto>? = null

    override fun fromJson(reader: JsonReader): VmItemDto {
        reader.beginObject()

        var itemID: String? = null
        var parentItemID: String? = null
        var itemOrder: String? = null
        var kind: String? = null
        var role: String? = null
        var timestamp: String? = null
        var summary: Map<String, Any?>? = null
        var source: Map<String, Any?>? = null
        var content: VmContentRefDto? = null
        // false is only a placeholder: if the JSON has no deleted key, bit 9 of mask0 stays set
        // and VmItemDto's own default replaces it.
        var deleted = false
        // A cleared bit marks a defaulted parameter that was read from the JSON
        var mask0 = -1

        // Unknown keys (selectName gives -1) are skipped with their whole value, so the reader
        // stays aligned on the next key.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> itemID = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("itemID", "item_id", reader)
                // An absent key and an explicit null both leave parentItemID null; the same holds
                // for timestamp, source and content, and none of them are tracked in mask0.
                1 -> parentItemID = nullableStringAdapter.fromJson(reader)
                2 -> itemOrder = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("itemOrder", "item_order", reader)
                3 -> kind = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("kind", "kind", reader)
                4 -> role = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("role", "role", reader)
                5 -> timestamp = nullableStringAdapter.fromJson(reader)
                6 -> summary = mapAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("summary", "summary", reader)
                7 -> source = optionalMapAdapter.fromJson(reader)
                8 -> content = optionalContentRefAdapter.fromJson(reader)
                9 -> {
                    deleted = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("deleted", "deleted", reader)
                    // Bit 9 is deleted's position among the ten constructor values: -1 and (1 shl
                    // 9).inv() gives -513.
                    mask0 = mask0 and (1 shl 9).inv()
                }
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()

        // These checks run after endObject, so a null value fails during the loop with
        // unexpectedNull, while an absent key fails here with missingProperty.
        if (itemID == null) throw Util.missingProperty("itemID", "item_id", reader)
        if (itemOrder == null) throw Util.missingProperty("itemOrder", "item_order", reader)
        if (kind == null) throw Util.missingProperty("kind", "kind", reader)
        if (role == null) throw Util.missingProperty("role", "role", reader)
        if (summary == null) throw Util.missingProperty("summary", "summary", reader)

        // mask0 is -513 only when deleted was read; input without deleted leaves mask0 at -1 and
        // falls through to the reflective path.
        if (mask0 == (1 shl 9).inv()) {
            // Every defaulted parameter was present, so the primary constructor is enough
            return VmItemDto(
                itemID = itemID, parentItemID = parentItemID, itemOrder = itemOrder,
                kind = kind, role = role, timestamp = timestamp,
                summary = summary, source = source, content = content, deleted = deleted
            )
        }

        // The synthetic defaults constructor fills in the parameters still marked in mask0
        val localConstructor: Constructor<VmItemDto> = this.constructorRef
            ?: VmItemDto::class.java.getDeclaredConstructor(
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, Map::class.java, Map::class.java,
                VmContentRefDto::class.java, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }

        // Arguments follow the declared parameter order: the ten values, then mask0, then null for
        // the marker parameter; the placeholder false for deleted is ignored while bit 9 is set.
        return localConstructor.newInstance(
            itemID, parentItemID, itemOrder, kind, role, timestamp,
            summary, source, content, deleted, mask0, null
        )
    }

    override fun toJson(writer: JsonWriter, value: VmItemDto?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        // All ten keys are written in fixed order and deleted appears even when false; whether
        // null-valued keys appear depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("item_id"); stringAdapter.toJson(writer, value.itemID)
        writer.name("parent_item_id"); nullableStringAdapter.toJson(writer, value.parentItemID)
        writer.name("item_order"); stringAdapter.toJson(writer, value.itemOrder)
        writer.name("kind"); stringAdapter.toJson(writer, value.kind)
        writer.name("role"); stringAdapter.toJson(writer, value.role)
        writer.name("timestamp"); nullableStringAdapter.toJson(writer, value.timestamp)
        writer.name("summary"); mapAdapter.toJson(writer, value.summary)
        writer.name("source"); optionalMapAdapter.toJson(writer, value.source)
        writer.name("content"); optionalContentRefAdapter.toJson(writer, value.content)
        writer.name("deleted"); booleanAdapter.toJson(writer, value.deleted)
        writer.endObject()
    }

    override fun toString(): String {
        // 31 is the exact length of GeneratedJsonAdapter(VmItemDto): 21 + 9 + 1 characters.
        return buildString(31) {
            append("GeneratedJsonAdapter(").append("VmItemDto").append(')')
        }
    }
}

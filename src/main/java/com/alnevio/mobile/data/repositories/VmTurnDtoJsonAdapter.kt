/*
 * Converts VmTurnDto to and from a JSON object with snake_case keys. Each value type has one Moshi
 * adapter: the String adapter serves four text fields and the Boolean adapter serves both flags.
 * fromJson makes a single pass over the object, matches each key to its index in options, skips
 * unknown keys, and keeps the last value of a repeated key. Six fields are required and fail if
 * null or absent, while final_text_id and items may be null or missing. Whether deleted appeared
 * decides between the plain constructor and a reflective defaults constructor, which is cached
 * across calls.
 */
package com.alnevio.mobile.data.repositories

import app.audit.AuditTextUtils
import app.startup2.TextUtils2
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class VmTurnDtoJsonAdapter(moshi: Moshi) : JsonAdapter<VmTurnDto>() {
    /**
     * Key order here fixes the indexes returned by selectName, so turn_id is 0 and deleted is 8,
     * matching the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("turn_id", "turn_order", "revision", "status", "complete", "source", "final_text_id", "items", "deleted")
    private val turnIDAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "turnID")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "complete")
    private val sourceAdapter: JsonAdapter<Map<String, Any?>> = moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java), emptySet(), "source")
    private val finalTextIDAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "finalTextID")
    private val itemsAdapter: JsonAdapter<VmItemPageDto?> = moshi.adapter(VmItemPageDto::class.java, emptySet(), "items")
    override fun toString(): String = TextUtils2.newBuilderWith(31, "GeneratedJsonAdapter(VmTurnDto)", "toString(...)")

    @Volatile
    private var constructorCache: Constructor<VmTurnDto>? = null
    override fun fromJson(reader: JsonReader): VmTurnDto {
        reader.beginObject()
        var turnID: String? = null
        var turnOrder: String? = null
        var revision: String? = null
        var status: String? = null
        var complete: Boolean? = null
        var source: Map<String, Any?>? = null
        var finalTextID: String? = null
        var items: VmItemPageDto? = null
        var deleted = false
        // Starts with every bit set (-1). Only bit 8 is ever cleared, so after the loop the mask
        // is either -1 or ~0x100 (0xFFFFFEFF).
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null for a required field fails at once with unexpectedNull. A missing
                // key is caught only after the loop.
                0 -> turnID = this.turnIDAdapter.fromJson(reader) ?: throw Util.unexpectedNull("turnID", "turn_id", reader)
                1 -> turnOrder = this.turnIDAdapter.fromJson(reader) ?: throw Util.unexpectedNull("turnOrder", "turn_order", reader)
                2 -> revision = this.turnIDAdapter.fromJson(reader) ?: throw Util.unexpectedNull("revision", "revision", reader)
                3 -> status = this.turnIDAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status", reader)
                4 -> complete = this.booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("complete", "complete", reader)
                5 -> source = this.sourceAdapter.fromJson(reader) ?: throw Util.unexpectedNull("source", "source", reader)
                // Nullable, so a JSON null or a missing key leaves finalTextID null; the same
                // holds for items on the next line.
                6 -> finalTextID = this.finalTextIDAdapter.fromJson(reader)
                7 -> items = this.itemsAdapter.fromJson(reader)
                8 -> {
                    deleted = this.booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deleted", "deleted", reader)
                    // Bit 8 marks "deleted" as still defaulted; clear it once the value was read
                    mask = mask and 0x00000100.inv()
                }
            }
        }
        reader.endObject()
        // Equal to ~0x100 only when deleted was read, so every field has a value and the ordinary
        // constructor is used; for example, an object ending in "deleted":true takes this branch.
        return if (mask == 0x00000100.inv()) {
            if (turnID == null) throw Util.missingProperty("turnID", "turn_id", reader)
            if (turnOrder == null) throw Util.missingProperty("turnOrder", "turn_order", reader)
            if (revision == null) throw Util.missingProperty("revision", "revision", reader)
            if (status == null) throw Util.missingProperty("status", "status", reader)
            if (complete == null) throw Util.missingProperty("complete", "complete", reader)
            if (source == null) throw Util.missingProperty("source", "source", reader)
            VmTurnDto(turnID, turnOrder, revision, status, complete, source, finalTextID, items, deleted)
        } else {
            // The lookup lists the nine property types, then Integer.TYPE for the bitmask and
            // Moshi's marker class, which is the shape Kotlin gives a constructor with default
            // arguments.
            val localConstructor: Constructor<VmTurnDto> = this.constructorCache ?: VmTurnDto::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                java.lang.Boolean.TYPE,
                Map::class.java,
                String::class.java,
                VmItemPageDto::class.java,
                java.lang.Boolean.TYPE,
                Integer.TYPE,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also {
                this.constructorCache = it
            }
            if (turnID == null) throw Util.missingProperty("turnID", "turn_id", reader)
            if (turnOrder == null) throw Util.missingProperty("turnOrder", "turn_order", reader)
            if (revision == null) throw Util.missingProperty("revision", "revision", reader)
            if (status == null) throw Util.missingProperty("status", "status", reader)
            if (complete == null) throw Util.missingProperty("complete", "complete", reader)
            if (source == null) throw Util.missingProperty("source", "source", reader)
            // deleted is passed as false, but bit 8 of mask is still set, which under Kotlin's
            // default-argument rules makes VmTurnDto use its own default for deleted instead. The
            // trailing null fills the marker slot.
            localConstructor.newInstance(turnID, turnOrder, revision, status, complete, source, finalTextID, items, deleted, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: VmTurnDto?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.") else {
            writer.beginObject()
            writer.name("turn_id")
            this.turnIDAdapter.toJson(writer, value.turnID)
            writer.name("turn_order")
            this.turnIDAdapter.toJson(writer, value.turnOrder)
            writer.name("revision")
            this.turnIDAdapter.toJson(writer, value.revision)
            writer.name("status")
            this.turnIDAdapter.toJson(writer, value.status)
            writer.name("complete")
            // The complete flag goes to the helper together with booleanAdapter and the key
            // "source". No separate name call precedes the source value written next.
            AuditTextUtils.writeAuditFlag(value.complete, booleanAdapter, writer, "source")
            this.sourceAdapter.toJson(writer, value.source)
            writer.name("final_text_id")
            this.finalTextIDAdapter.toJson(writer, value.finalTextID)
            writer.name("items")
            this.itemsAdapter.toJson(writer, value.items)
            writer.name("deleted")
            TextUtils2.writeBooleanField(value.deleted, booleanAdapter, writer)
        }
    }
}

/*
 * Maps VmTurnsDto to and from JSON with the keys data, has_more, next_cursor and vm_history_sync.
 * The data list is decoded element by element through Moshi's adapter for VmTurnDto, so each turn
 * follows that type's own required-field rules. fromJson collects values in one pass and skips
 * unknown keys. It builds the object only after data and has_more are both present and non-null;
 * the other two may be null or absent.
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

class VmTurnsDtoJsonAdapter(moshi: Moshi) : JsonAdapter<VmTurnsDto>() {
    /**
     * Order sets the selectName indexes, so data is 0 and vm_history_sync is 3.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("data", "has_more", "next_cursor", "vm_history_sync")
    /**
     * Parameterized as List<VmTurnDto>, so Moshi builds a list adapter that hands each element to
     * the VmTurnDto adapter held by this Moshi instance.
     */
    private val dataAdapter: JsonAdapter<List<VmTurnDto>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, VmTurnDto::class.java),
        emptySet(),
        "data"
    )
    private val hasMoreAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.javaPrimitiveType!!,
        emptySet(),
        "hasMore"
    )
    private val nextCursorAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "nextCursor"
    )
    private val historySyncAdapter: JsonAdapter<VmSyncDto?> = moshi.adapter(VmSyncDto::class.java, emptySet(), "historySync")
    override fun toString(): String = TextUtils2.newBuilderWith(
        32,
        "GeneratedJsonAdapter(VmTurnsDto)",
        "toString(...)"
    )

    override fun fromJson(reader: JsonReader): VmTurnsDto? = with(reader){
        this.beginObject()
        var data: List<VmTurnDto>? = null
        var hasMore: Boolean? = null
        var nextCursor: String? = null
        var historySync: VmSyncDto? = null
        while (this.hasNext()) {
            when (this.selectName(this@VmTurnsDtoJsonAdapter.options)) {
                -1 -> {
                    this.skipName()
                    this.skipValue()
                }
                0 -> data = this@VmTurnsDtoJsonAdapter.dataAdapter.fromJson(this) ?: throw Util.unexpectedNull("data_", "data", this)
                1 -> hasMore = this@VmTurnsDtoJsonAdapter.hasMoreAdapter.fromJson(this) ?: throw Util.unexpectedNull(
                    "hasMore",
                    "has_more",
                    this
                )
                2 -> nextCursor = this@VmTurnsDtoJsonAdapter.nextCursorAdapter.fromJson(this)
                3 -> historySync = this@VmTurnsDtoJsonAdapter.historySyncAdapter.fromJson(this)
            }
        }

        this.endObject()
        // data is checked before has_more, so a body missing both reports data_, the property name
        // used in these errors.
        return@with if (data == null) {
            throw Util.missingProperty("data_", "data", this)
        } else if (hasMore == null) {
            throw Util.missingProperty("hasMore", "has_more", this)
        } else {
            VmTurnsDto(data, hasMore, nextCursor, historySync)
        }
    }

    override fun toJson(writer: JsonWriter, value: VmTurnsDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            writer.beginObject()
            writer.name("data")
            this.dataAdapter.toJson(writer, value.data)
            writer.name("has_more")
            // The hasMore flag is handed to the helper along with the key "next_cursor". The
            // cursor value is written straight after, with no name call of its own.
            AuditTextUtils.writeAuditFlag(value.hasMore, hasMoreAdapter, writer, "next_cursor")
            this.nextCursorAdapter.toJson(writer, value.nextCursor)
            writer.name("vm_history_sync")
            this.historySyncAdapter.toJson(writer, value.historySync)
            writer.endObject()
        }
    }
}

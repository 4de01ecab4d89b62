/*
 * Reads and writes VmTurnRefDto as a two-key JSON object, turn_id and revision, both handled by
 * one shared String adapter. fromJson scans the keys once, skips unlisted ones and lets a repeated
 * key overwrite the earlier value. A JSON null for either key fails immediately. A missing key
 * fails only after the object is closed, with turn_id reported first.
 */
package com.alnevio.mobile.data.repositories

import app.startup2.TextUtils2
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class VmTurnRefDtoJsonAdapter(moshi: Moshi) : JsonAdapter<VmTurnRefDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("turn_id", "revision")
    private val turnIDAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "turnID")
    override fun toString(): String = TextUtils2.newBuilderWith(34, "GeneratedJsonAdapter(VmTurnRefDto)", "toString(...)")
    override fun fromJson(reader: JsonReader): VmTurnRefDto? = with(reader){
        this.beginObject()
        var turnID: String? = null
        var revision: String? = null
        while (this.hasNext()) {
            when (this.selectName(this@VmTurnRefDtoJsonAdapter.options)) {
                -1 -> {
                    this.skipName()
                    this.skipValue()
                }
                0 -> turnID = this@VmTurnRefDtoJsonAdapter.turnIDAdapter.fromJson(this) ?: throw Util.unexpectedNull("turnID", "turn_id", this)
                1 -> revision = this@VmTurnRefDtoJsonAdapter.turnIDAdapter.fromJson(this) ?: throw Util.unexpectedNull("revision", "revision", this)
            }
        }

        this.endObject()
        // Both absence checks run after endObject, so the reader has consumed the whole object
        // before any missing-property error is raised.
        if (turnID == null) {
            throw Util.missingProperty("turnID", "turn_id", this)
        } else if (revision == null) {
            throw Util.missingProperty("revision", "revision", this)
        } else {
            VmTurnRefDto(turnID, revision)
        }
    }

    /**
     * Writes turn_id before revision and refuses a null value, so callers that may pass null need
     * nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: VmTurnRefDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            writer.beginObject()
            writer.name("turn_id")
            this.turnIDAdapter.toJson(writer, value.turnID)
            writer.name("revision")
            this.turnIDAdapter.toJson(writer, value.revision)
            writer.endObject()
        }
    }
}

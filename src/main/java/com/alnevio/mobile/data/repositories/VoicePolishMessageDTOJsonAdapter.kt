/*
 * Converts VoicePolishMessageDTO to and from a JSON object with role and content keys, using one
 * String adapter for both. fromJson reads keys in any order, skips unknown ones and rejects a JSON
 * null for either field at once. After closing the object it reports a missing role before a
 * missing content. toJson always writes role, then content, and refuses a null value.
 */
package com.alnevio.mobile.data.repositories

import app.startup2.TextUtils2
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class VoicePolishMessageDTOJsonAdapter(moshi: Moshi) : JsonAdapter<VoicePolishMessageDTO>() {
    /**
     * role maps to index 0 and content to index 1 in the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("role", "content")
    private val roleAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "role")
    override fun toString(): String = TextUtils2.newBuilderWith(43, "GeneratedJsonAdapter(VoicePolishMessageDTO)", "toString(...)")
    override fun fromJson(reader: JsonReader): VoicePolishMessageDTO? = with(reader) {
        this.beginObject()
        var role: String? = null
        var content: String? = null
        while (this.hasNext()) {
            when (this.selectName(this@VoicePolishMessageDTOJsonAdapter.options)) {
                -1 -> {
                    this.skipName()
                    this.skipValue()
                }
                0 -> role = this@VoicePolishMessageDTOJsonAdapter.roleAdapter.fromJson(this) ?: throw Util.unexpectedNull("role", "role", this)
                1 -> content = this@VoicePolishMessageDTOJsonAdapter.roleAdapter.fromJson(this) ?: throw Util.unexpectedNull("content", "content", this)
            }
        }

        this.endObject()
        // For {"content":"hi"} the loop sets only content, so this check throws a missing-property
        // error for role.
        if (role == null) {
            throw Util.missingProperty("role", "role", this)
        } else if (content == null) {
            throw Util.missingProperty("content", "content", this)
        } else {
            VoicePolishMessageDTO(role, content)
        }
    }

    override fun toJson(writer: JsonWriter, value: VoicePolishMessageDTO?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            writer.beginObject()
            writer.name("role")
            this.roleAdapter.toJson(writer, value.role)
            writer.name("content")
            this.roleAdapter.toJson(writer, value.content)
            writer.endObject()
        }
    }
}

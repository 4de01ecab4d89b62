/*
 * Converts AlnevioRemoteControlStatusResponse to and from a JSON object with one boolean key,
 * enabled. fromJson matches each name against the options table, reads enabled through the Boolean
 * adapter supplied by Moshi, and skips everything else. toJson writes enabled back as the only
 * key.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * JSON adapter for AlnevioRemoteControlStatusResponse class.
 */
class AlnevioRemoteControlStatusResponseJsonAdapter(moshi: Moshi) : JsonAdapter<AlnevioRemoteControlStatusResponse>() {

    /**
     * selectName returns index 0 for enabled and -1 for any other name, which goes to the skip
     * branch.
     */
    private val options = JsonReader.Options.of("enabled")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "enabled")

    override fun fromJson(reader: JsonReader): AlnevioRemoteControlStatusResponse {
        var enabled: Boolean? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for enabled throws, because the property is a non-null
                // Boolean.
                0 -> enabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("enabled", "enabled", reader)
                else -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // An object with no enabled key, such as {}, throws a missing-property error here instead
        // of defaulting to false.
        return AlnevioRemoteControlStatusResponse(
            enabled = enabled ?: throw Util.missingProperty("enabled", "enabled", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: AlnevioRemoteControlStatusResponse?) {
        val value = value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name("enabled")
        booleanAdapter.toJson(writer, value.enabled)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(AlnevioRemoteControlStatusResponse)"
}

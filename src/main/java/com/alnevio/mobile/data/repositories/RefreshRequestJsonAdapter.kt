/*
 * Reads and writes RefreshRequest JSON in the form Moshi codegen produces. It matches the single
 * key refresh_token through a prebuilt options table and leaves the value to Moshi's String
 * adapter.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class RefreshRequestJsonAdapter(moshi: Moshi) : JsonAdapter<RefreshRequest>() {

    private val options: JsonReader.Options = JsonReader.Options.of("refresh_token")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(
        String::class.java,
        emptySet(),
        "refreshToken",
    )

    override fun fromJson(reader: JsonReader): RefreshRequest {
        reader.beginObject()
        var refreshToken: String? = null
        while (reader.hasNext()) {
            // selectName returns 0 for refresh_token and -1 for any other key, which is skipped
            // with its value; a repeated key keeps its last value.
            when (reader.selectName(options)) {
                // A JSON null throws here instead of counting as missing.
                0 -> refreshToken = stringAdapter.fromJson(reader)
                    ?: throw unexpectedNull("refreshToken", "refresh_token", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An absent key throws only after the whole object has been consumed.
        return RefreshRequest(
            refreshToken = refreshToken
                ?: throw missingProperty("refreshToken", "refresh_token", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: RefreshRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("refresh_token")
        stringAdapter.toJson(writer, value.refreshToken)
        writer.endObject()
    }

    /**
     * 36 is the exact length of GeneratedJsonAdapter(RefreshRequest), used as the builder's
     * starting capacity.
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("RefreshRequest").append(')')
    }
}

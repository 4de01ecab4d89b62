/*
 * Converts AliyunLoginUrlRequest to and from JSON with two required string keys, client_id and
 * redirect_uri, both handled by one shared string adapter. fromJson ignores unknown keys and keeps
 * the last value of a repeated key. A null value or a missing key throws. toJson writes both keys
 * in that order.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AliyunLoginUrlRequestJsonAdapter(moshi: Moshi) : JsonAdapter<AliyunLoginUrlRequest>() {
    /**
     * This order fixes the 0 and 1 cases in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("client_id", "redirect_uri")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, kotlin.collections.emptySet(), "clientId")

    override fun fromJson(reader: JsonReader): AliyunLoginUrlRequest {
        reader.beginObject()
        var clientId: String? = null
        var redirectUri: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null fails here at the key, rather than later as a missing property.
                0 -> clientId = stringAdapter.fromJson(reader)
                    ?: throw com.squareup.moshi.internal.Util.unexpectedNull(
                        "clientId", "client_id", reader
                    )

                1 -> redirectUri = stringAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull(
                    "redirectUri", "redirect_uri", reader
                )

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing key can only be detected after the whole object has been read, so these checks
        // come after endObject.
        return AliyunLoginUrlRequest(clientId ?: throw com.squareup.moshi.internal.Util.missingProperty("clientId", "client_id", reader),
            redirectUri ?: throw com.squareup.moshi.internal.Util.missingProperty("redirectUri", "redirect_uri", reader))
    }

    override fun toJson(
        writer: JsonWriter, value_: AliyunLoginUrlRequest?
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("client_id")
        stringAdapter.toJson(writer, value_.clientId)
        writer.name("redirect_uri")
        stringAdapter.toJson(writer, value_.redirectUri)
        writer.endObject()
    }

    /**
     * 43 is 21 prefix characters, plus the 21 of AliyunLoginUrlRequest, plus the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter")
        append('(')
        append("AliyunLoginUrlRequest")
        append(')')
    }
}

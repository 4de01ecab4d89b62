/*
 * Reads and writes AliyunLoginInitResponse as a JSON object whose four keys are all required.
 * fromJson fills one nullable local per key and skips unknown keys. After endObject it builds the
 * object only if every local is set, so an explicit null and an absent key fail with different
 * messages. The two strings go through stringAdapter and both longs through longAdapter. toJson
 * writes the keys in the same order that options lists them.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AliyunLoginInitResponseJsonAdapter(moshi: Moshi) : JsonAdapter<AliyunLoginInitResponse>() {
    /**
     * Positions 0 to 3 are the when cases in fromJson, so reordering these names requires
     * reordering those cases too.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("state", "nonce", "expires_in", "expire_time")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, kotlin.collections.emptySet(), "state")

    /**
     * This is requested for primitive long, and the one adapter serves both expires_in and
     * expire_time.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "expiresIn")

    override fun fromJson(reader: JsonReader): AliyunLoginInitResponse {
        // Null in these locals means a key has not been seen yet, which is why the Long values are
        // boxed as Long? here.
        var state: String? = null
        var nonce: String? = null
        var expiresIn: Long? = null
        var expireTime: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // If a key repeats, the last value read is the one kept.
            when (reader.selectName(this.options)) {
                0 -> {
                    state = stringAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull(
                        "state", "state", reader
                    )
                }

                1 -> {
                    nonce = stringAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull(
                        "nonce", "nonce", reader
                    )
                }

                2 -> {
                    expiresIn = longAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull(
                        "expiresIn", "expires_in", reader
                    )
                }

                3 -> {
                    expireTime = longAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull(
                        "expireTime", "expire_time", reader
                    )
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Each elvis throws missingProperty with both the Kotlin name and the JSON key, for
        // example expireTime and expire_time, so the error names the wire field.
        return AliyunLoginInitResponse(
            state = state ?: throw com.squareup.moshi.internal.Util.missingProperty("state", "state", reader),
            nonce = nonce ?: throw com.squareup.moshi.internal.Util.missingProperty("nonce", "nonce", reader),
            expiresIn = expiresIn ?: throw com.squareup.moshi.internal.Util.missingProperty(
                "expiresIn", "expires_in", reader
            ),
            expireTime = expireTime ?: throw com.squareup.moshi.internal.Util.missingProperty(
                "expireTime", "expire_time", reader
            )
        )
    }

    override fun toJson(
        writer: JsonWriter, value_: AliyunLoginInitResponse?
    ) {
        if (value_ == null) {
            // Only non-null values can be written. A nullable use has to go through nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("state")
        stringAdapter.toJson(writer, value_.state)
        writer.name("nonce")
        stringAdapter.toJson(writer, value_.nonce)
        writer.name("expires_in")
        longAdapter.toJson(writer, value_.expiresIn)
        writer.name("expire_time")
        longAdapter.toJson(writer, value_.expireTime)
        writer.endObject()
    }

    /**
     * 45 is 21 prefix characters, plus the 23 of AliyunLoginInitResponse, plus the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter")
        append('(')
        append("AliyunLoginInitResponse")
        append(')')
    }
}

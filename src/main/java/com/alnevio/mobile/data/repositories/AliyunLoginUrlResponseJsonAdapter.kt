/*
 * Maps AliyunLoginUrlResponse to and from a JSON object with login_url, state and expires_in, all
 * required. fromJson reads each key into a nullable local through either the string or the long
 * adapter, skips any other keys, and then requires all three. A JSON null fails at its key, while
 * an absent key fails after endObject. toJson writes the three keys in options order.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AliyunLoginUrlResponseJsonAdapter(moshi: Moshi) : JsonAdapter<AliyunLoginUrlResponse>() {
    /**
     * The index order must match the 0, 1 and 2 cases in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("login_url", "state", "expires_in")

    /**
     * One string adapter is shared by login_url and state.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, kotlin.collections.emptySet(), "loginUrl")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "expiresIn")

    override fun fromJson(reader: JsonReader): AliyunLoginUrlResponse {
        var loginUrl: String? = null
        var state: String? = null
        var expiresIn: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    loginUrl = stringAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull("loginUrl", "login_url", reader)
                }
                1 -> {
                    state = stringAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull("state", "state", reader)
                }
                2 -> {
                    // A null result stops parsing with unexpectedNull, which names expiresIn and
                    // expires_in.
                    expiresIn = longAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull("expiresIn", "expires_in", reader)
                }
                -1 -> {
                    // Unknown keys and their values are dropped without error.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // These are positional constructor arguments, so their order must follow the data class:
        // loginUrl, state, expiresIn.
        return AliyunLoginUrlResponse(loginUrl ?: throw com.squareup.moshi.internal.Util.missingProperty("loginUrl", "login_url", reader),
            state ?: throw com.squareup.moshi.internal.Util.missingProperty("state", "state", reader),
            expiresIn ?: throw com.squareup.moshi.internal.Util.missingProperty("expiresIn", "expires_in", reader))
    }

    override fun toJson(
        writer: JsonWriter, value_: AliyunLoginUrlResponse?
    ) {
        if (value_ == null) {
            // Only non-null values are written. Callers needing null support must use nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("login_url")
        stringAdapter.toJson(writer, value_.loginUrl)
        writer.name("state")
        stringAdapter.toJson(writer, value_.state)
        writer.name("expires_in")
        longAdapter.toJson(writer, value_.expiresIn)
        writer.endObject()
    }

    /**
     * 44 is 21 prefix characters, plus the 22 of AliyunLoginUrlResponse, plus the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter")
        append('(')
        append("AliyunLoginUrlResponse")
        append(')')
    }
}

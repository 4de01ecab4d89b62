/*
 * Turns an AliyunRAMCallbackRequest into a JSON object with the string keys code, state and
 * code_verifier, and back again. fromJson matches each key by index against a prebuilt options
 * table and holds each value in a nullable local. It builds the object only after the whole JSON
 * object is consumed, so keys may arrive in any order. One string adapter from the supplied Moshi
 * instance reads and writes all three fields. Unknown keys are skipped, while an explicit null or
 * an absent key throws.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.JsonReader
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AliyunRAMCallbackRequestJsonAdapter(moshi: Moshi) : JsonAdapter<AliyunRAMCallbackRequest>() {

    /**
     * Index order here must match the when branches in fromJson: 0 is code, 1 is state and 2 is
     * code_verifier.
     */
    private val options = JsonReader.Options.of(
        "code", "state", "code_verifier"
    )

    /**
     * The same adapter also serves state and code_verifier; the last argument only appears in
     * error messages.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet<Annotation>(), "code"
    )

    override fun fromJson(reader: JsonReader): AliyunRAMCallbackRequest {
        reader.beginObject()

        var code: String? = null
        var state: String? = null
        var codeVerifier: String? = null

        // A key seen twice keeps its last value.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Unknown name: skip it together with its value
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    code = stringAdapter.fromJson(reader)
                    if (code == null) {
                        throw Util.unexpectedNull("code", "code", reader)
                    }
                }
                1 -> {
                    state = stringAdapter.fromJson(reader)
                    if (state == null) {
                        throw Util.unexpectedNull("state", "state", reader)
                    }
                }
                2 -> {
                    codeVerifier = stringAdapter.fromJson(reader)
                    if (codeVerifier == null) {
                        throw Util.unexpectedNull("codeVerifier", "code_verifier", reader)
                    }
                }
            }
        }
        reader.endObject()

        // The checks run in argument order, so if both code and state are absent the error names
        // code.
        return AliyunRAMCallbackRequest(
            code = code ?: throw Util.missingProperty("code", "code", reader),
            state = state ?: throw Util.missingProperty("state", "state", reader),
            codeVerifier = codeVerifier ?: throw Util.missingProperty("codeVerifier", "code_verifier", reader)
        )
    }

    /**
     * Null input throws, so callers that need null support wrap this adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: AliyunRAMCallbackRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        stringAdapter.toJson(writer, value.code)
        writer.name("state")
        stringAdapter.toJson(writer, value.state)
        writer.name("code_verifier")
        stringAdapter.toJson(writer, value.codeVerifier)
        writer.endObject()
    }

    override fun toString(): String {
        return ("GeneratedJsonAdapter(" + "AliyunRAMCallbackRequest"
            + ")")
    }
}

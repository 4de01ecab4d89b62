/*
 * Reads and writes AliyunRAMLoginInitRequest as a JSON object of four strings: client_id,
 * redirect_uri, code_challenge and code_challenge_method. fromJson walks the object once, routing
 * each recognised key through a shared string adapter into a nullable local. It then checks that
 * all four are present before calling the constructor. toJson writes the same keys in that fixed
 * order. Both directions reject nulls: a null JSON value, an absent key, or a null object passed
 * to toJson each throw.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.JsonReader
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AliyunRAMLoginInitRequestJsonAdapter(moshi: Moshi) : JsonAdapter<AliyunRAMLoginInitRequest>() {

    /**
     * Positions 0 to 3 are the values selectName returns and the when branches below test, so the
     * two lists must stay in step.
     */
    private val options = JsonReader.Options.of(
        "client_id", "redirect_uri", "code_challenge", "code_challenge_method"
    )

    /**
     * Reused for all four fields; the field name argument only appears in error messages.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet<Annotation>(), "clientId"
    )

    override fun fromJson(reader: JsonReader): AliyunRAMLoginInitRequest {
        reader.beginObject()

        var clientId: String? = null
        var redirectUri: String? = null
        var codeChallenge: String? = null
        var codeChallengeMethod: String? = null

        // Keys may appear in any order. An unlisted key and its value are both consumed, so the
        // next hasNext call starts at a fresh name.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Unknown name: skip it together with its value
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    clientId = stringAdapter.fromJson(reader)
                    if (clientId == null) {
                        throw Util.unexpectedNull("clientId", "client_id", reader)
                    }
                }
                1 -> {
                    redirectUri = stringAdapter.fromJson(reader)
                    if (redirectUri == null) {
                        throw Util.unexpectedNull("redirectUri", "redirect_uri", reader)
                    }
                }
                2 -> {
                    codeChallenge = stringAdapter.fromJson(reader)
                    if (codeChallenge == null) {
                        throw Util.unexpectedNull("codeChallenge", "code_challenge", reader)
                    }
                }
                3 -> {
                    codeChallengeMethod = stringAdapter.fromJson(reader)
                    if (codeChallengeMethod == null) {
                        throw Util.unexpectedNull("codeChallengeMethod", "code_challenge_method", reader)
                    }
                }
            }
        }
        reader.endObject()

        // Missing keys are caught only here, after the whole object has been consumed. The first
        // absent one in constructor order is the one reported.
        return AliyunRAMLoginInitRequest(
            clientId = clientId ?: throw Util.missingProperty("clientId", "client_id", reader),
            redirectUri = redirectUri ?: throw Util.missingProperty("redirectUri", "redirect_uri", reader),
            codeChallenge = codeChallenge ?: throw Util.missingProperty("codeChallenge", "code_challenge", reader),
            codeChallengeMethod = codeChallengeMethod
                ?: throw Util.missingProperty("codeChallengeMethod", "code_challenge_method", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: AliyunRAMLoginInitRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("client_id")
        stringAdapter.toJson(writer, value.clientId)
        writer.name("redirect_uri")
        stringAdapter.toJson(writer, value.redirectUri)
        writer.name("code_challenge")
        stringAdapter.toJson(writer, value.codeChallenge)
        writer.name("code_challenge_method")
        stringAdapter.toJson(writer, value.codeChallengeMethod)
        writer.endObject()
    }

    override fun toString(): String {
        return ("GeneratedJsonAdapter(" + "AliyunRAMLoginInitRequest"
            + ")")
    }
}

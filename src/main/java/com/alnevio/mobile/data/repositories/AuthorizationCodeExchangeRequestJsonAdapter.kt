/*
 * Converts AuthorizationCodeExchangeRequest to and from a JSON object whose five keys are all
 * required strings. fromJson reads keys by index into local variables through a single string
 * adapter and skips unknown keys. It then builds the object with a plain constructor call: no
 * property has a default, so no bit mask or reflection is needed. toJson writes the five keys in
 * options order.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * [JsonAdapter] for [AuthorizationCodeExchangeRequest].
 */
class AuthorizationCodeExchangeRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AuthorizationCodeExchangeRequest>() {

    /**
     * Indices here must stay aligned with the when branches in fromJson.
     */
    private val options = JsonReader.Options.of(
        "grant_type",
        "code",
        "redirect_uri",
        "code_verifier",
        "client_id",
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "grantType")

    override fun fromJson(reader: JsonReader): AuthorizationCodeExchangeRequest {
        reader.beginObject()
        var grantType: String? = null
        var code: String? = null
        var redirectUri: String? = null
        var codeVerifier: String? = null
        var clientId: String? = null

        // An unknown key is skipped with its value; a repeated key keeps the last value read.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // Each branch throws unexpectedNull as soon as the adapter yields null, naming
                // both the Kotlin property and the JSON key.
                0 -> grantType = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "grantType",
                        "grant_type",
                        reader,
                    )
                1 -> code = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "code",
                    "code",
                    reader,
                )
                2 -> redirectUri = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "redirectUri",
                        "redirect_uri",
                        reader,
                    )
                3 -> codeVerifier = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "codeVerifier",
                        "code_verifier",
                        reader,
                    )
                4 -> clientId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "clientId",
                        "client_id",
                        reader,
                    )
                else -> {}
            }
        }
        // endObject runs before the presence checks, so a missing key is reported only after the
        // whole object is consumed; the checks run in parameter order, so if grant_type and code
        // are both absent the error names grantType.
        reader.endObject()
        return AuthorizationCodeExchangeRequest(
            grantType = grantType ?: throw Util.missingProperty("grantType", "grant_type", reader),
            code = code ?: throw Util.missingProperty("code", "code", reader),
            redirectUri = redirectUri ?: throw Util.missingProperty(
                "redirectUri",
                "redirect_uri",
                reader,
            ),
            codeVerifier = codeVerifier ?: throw Util.missingProperty(
                "codeVerifier",
                "code_verifier",
                reader,
            ),
            clientId = clientId ?: throw Util.missingProperty("clientId", "client_id", reader),
        )
    }

    /**
     * A null value throws; every field is non-null, so all five keys are written.
     */
    override fun toJson(writer: JsonWriter, value_: AuthorizationCodeExchangeRequest?) {
        val v = value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("grant_type")
        stringAdapter.toJson(writer, v.grantType)
        writer.name("code")
        stringAdapter.toJson(writer, v.code)
        writer.name("redirect_uri")
        stringAdapter.toJson(writer, v.redirectUri)
        writer.name("code_verifier")
        stringAdapter.toJson(writer, v.codeVerifier)
        writer.name("client_id")
        stringAdapter.toJson(writer, v.clientId)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(AuthorizationCodeExchangeRequest)"
}

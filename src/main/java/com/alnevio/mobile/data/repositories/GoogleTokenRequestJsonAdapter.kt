/*
 * Converts a Google sign-in token exchange request to and from a JSON object with the required
 * strings id_token and client_id and an optional channel_code. fromJson gathers the values, skips
 * unknown keys and reports missing required keys only after the object closes. When channel_code
 * was absent, a cached reflective call to the synthetic default constructor lets the class supply
 * its own default. toJson writes all three keys in a fixed order.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class GoogleTokenRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<GoogleTokenRequest>() {
    /**
     * The position of each name is the index selectName returns, matching branches 0, 1 and 2 in
     * fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id_token", "client_id", "channel_code")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "idToken")
    /**
     * A separate nullable adapter lets channel_code be null in either direction without an error.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "channelCode")

    @Volatile
    private var constructorRef: Constructor<GoogleTokenRequest>? = null

    override fun toString(): String =
        buildString(40) { append("GeneratedJsonAdapter(GoogleTokenRequest)") }

    override fun fromJson(reader: JsonReader): GoogleTokenRequest {
        reader.beginObject()
        var idToken: String? = null
        var clientId: String? = null
        var channelCode: String? = null
        // channel_code is the third parameter (index 2), so its bit is 4; -1 marks every parameter
        // as defaulted until one is seen.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> idToken = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("idToken", "id_token", reader)

                1 -> clientId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("clientId", "client_id", reader)

                2 -> {
                    channelCode = nullableStringAdapter.fromJson(reader)
                    // -1 and -5 gives -5, so an explicit JSON null is passed through as null
                    // instead of the class default.
                    mask = mask and -5
                }

                else -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // A mask of -5 means channel_code was read, so the plain constructor receives all three
        // values.
        if (mask == -5) {
            return GoogleTokenRequest(
                idToken = idToken ?: throw Util.missingProperty(
                    "idToken", "id_token", reader
                ), clientId = clientId ?: throw Util.missingProperty(
                    "clientId", "client_id", reader
                ), channelCode = channelCode
            )
        } else {
            // The reflected signature is three Strings, the Int mask and a marker slot passed
            // null; it is cached in constructorRef after the first lookup.
            val constructorRef_ = constructorRef ?: GoogleTokenRequest::class.java
                .getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { constructorRef = it }

            return constructorRef_.newInstance(
                idToken ?: throw Util.missingProperty(
                    "idToken", "id_token", reader
                ), clientId ?: throw Util.missingProperty(
                    "clientId", "client_id", reader
                ),
                channelCode, mask, null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: GoogleTokenRequest?) {
        // A null request is refused, since this adapter only writes non-null objects.
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("id_token")
        stringAdapter.toJson(writer, value.idToken)

        writer.name("client_id")
        stringAdapter.toJson(writer, value.clientId)

        writer.name("channel_code")
        // channel_code is always named; a null value is passed to the nullable adapter rather than
        // skipped here.
        nullableStringAdapter.toJson(writer, value.channelCode)
        writer.endObject()
    }
}

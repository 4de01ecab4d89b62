/*
 * Converts NativePasswordLoginRequest to and from a JSON object whose email, password and
 * client_id keys are all required non-null strings. One String adapter serves all three fields.
 * fromJson skips unknown keys and rejects an explicit null as soon as it is read. After the object
 * closes, it reports the first missing key, and toJson writes the three values in a fixed order.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class NativePasswordLoginRequestJsonAdapter(moshi: Moshi) : JsonAdapter<NativePasswordLoginRequest>() {

    private val stringAdapter: JsonAdapter<String>

    /**
     * Positions 0, 1 and 2 select the email, password and clientId branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("email", "password", "client_id")

    init {
        val t = emptySet<Annotation>()
        this.stringAdapter = moshi.adapter(String::class.java, t, "email")
    }

    override fun toString(): String {
        return buildString(48) { append("GeneratedJsonAdapter(NativePasswordLoginRequest)") }
    }

    override fun fromJson(reader: JsonReader): NativePasswordLoginRequest {
        var email: String? = null
        var password: String? = null
        var clientId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    email = this.stringAdapter.fromJson(reader)
                    // The String adapter yields null for a JSON null, and this check turns that
                    // into a JsonDataException naming both the property and its JSON key.
                    if (email == null) {
                        throw Util.unexpectedNull("email", "email", reader)
                    }
                }
                1 -> {
                    password = this.stringAdapter.fromJson(reader)
                    if (password == null) {
                        throw Util.unexpectedNull("password", "password", reader)
                    }
                }
                2 -> {
                    clientId = this.stringAdapter.fromJson(reader)
                    if (clientId == null) {
                        throw Util.unexpectedNull("clientId", "client_id", reader)
                    }
                }
            }
        }
        reader.endObject()
        // Keys are checked in the order email, password, client_id. So a body holding only
        // client_id reports email as missing and never reaches the password check.
        if (email == null) {
            throw Util.missingProperty("email", "email", reader)
        }
        if (password == null) {
            throw Util.missingProperty("password", "password", reader)
        }
        // The inverted test gives the same outcome: it succeeds only when client_id was read, and
        // otherwise throws missingProperty for it.
        if (clientId != null) {
            return NativePasswordLoginRequest(email, password, clientId)
        }
        throw Util.missingProperty("clientId", "client_id", reader)
    }

    override fun toJson(writer: JsonWriter, value: NativePasswordLoginRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("email")
        this.stringAdapter.toJson(writer, value.email)
        writer.name("password")
        this.stringAdapter.toJson(writer, value.password)
        writer.name("client_id")
        this.stringAdapter.toJson(writer, value.clientId)
        writer.endObject()
    }
}

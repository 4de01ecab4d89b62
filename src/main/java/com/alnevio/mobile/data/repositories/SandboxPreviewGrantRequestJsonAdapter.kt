/*
 * Reads and writes SandboxPreviewGrantRequest as a JSON object with session_id and port via Moshi.
 * Both fields are required, so each is checked for JSON null when read and for absence after
 * endObject. The primary constructor is then called directly. Serialization always emits
 * session_id first, then port.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import app.startup2.TextUtils2
import com.squareup.moshi.JsonReader.Options

class SandboxPreviewGrantRequestJsonAdapter(moshi: Moshi) : JsonAdapter<SandboxPreviewGrantRequest>() {
    private val options: Options =
        Options.of("session_id", "port")

    private val sessionIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "sessionId")

    /**
     * Built for the primitive int type, matching the non-null port property.
     */
    private val portAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "port")

    override fun toString(): String = TextUtils2.newBuilderWith(48, "GeneratedJsonAdapter(SandboxPreviewGrantRequest)", "toString(...)")

    override fun fromJson(reader: JsonReader): SandboxPreviewGrantRequest {
        var sessionId: String? = null
        var port: Int? = null
        reader.beginObject()

        while (reader.hasNext()) {
            // Index 0 is session_id and index 1 is port, following the options order; any other
            // key is skipped with its value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    sessionId = sessionIdAdapter.fromJson(reader)
                    if (sessionId == null) {
                        throw Util.unexpectedNull("sessionId", "session_id", reader)
                    }
                }

                1 -> {
                    port = portAdapter.fromJson(reader)
                    if (port == null) {
                        throw Util.unexpectedNull("port", "port", reader)
                    }
                }
            }
        }
        reader.endObject()

        // Example: {"session_id":"s"} leaves port null, so missingProperty is thrown for port
        // here.
        return SandboxPreviewGrantRequest(
            sessionId = sessionId ?: throw Util.missingProperty("sessionId", "session_id", reader),
            port = port ?: throw Util.missingProperty("port", "port", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: SandboxPreviewGrantRequest?) {
        // Null input throws instead of writing JSON null; use nullSafe() for nullable values.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("session_id")
        sessionIdAdapter.toJson(writer, value_.sessionId)
        writer.name("port")
        portAdapter.toJson(writer, value_.port)
        writer.endObject()
    }
}

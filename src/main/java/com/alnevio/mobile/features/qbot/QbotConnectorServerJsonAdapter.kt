/*
 * Maps QbotConnectorServer to and from a JSON object with server_id and auth_type, using one
 * String adapter for both. When auth_type was read, fromJson calls the primary constructor;
 * otherwise a cached defaults constructor fills authType in.
 */
package com.alnevio.mobile.features.qbot

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class QbotConnectorServerJsonAdapter(moshi: Moshi) : JsonAdapter<QbotConnectorServer>() {
    private val options: JsonReader.Options = JsonReader.Options.of("server_id", "auth_type")
    /**
     * Serves both properties, since both are non-null Strings.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    @Volatile
    private var cachedConstructor: Constructor<QbotConnectorServer>? = null

    override fun fromJson(reader: JsonReader): QbotConnectorServer {
        reader.beginObject()
        var id: String? = null
        var authType: String? = null
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> { reader.skipName(); reader.skipValue() }
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "server_id", reader)
                1 -> {
                    // A JSON null auth_type throws instead of falling back to the default.
                    authType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("authType", "auth_type", reader)
                    // authType is the only defaulted parameter (index 1, bit 2), so setting -3
                    // equals clearing bit 2 from -1.
                    mask = -3
                }
            }
        }
        reader.endObject()
        // The defaulted property was read, so the primary constructor suffices.
        if (mask == -3) {
            // authType!! cannot fail here, since the mask becomes -3 only after a non-null read.
            return QbotConnectorServer(id = id ?: throw Util.missingProperty("id", "server_id", reader), authType = authType!!)
        }
        // This path is reached only when auth_type is absent: the mask stays -1, bit 2 is set, and
        // the constructor uses the declared default instead of the null passed for authType.
        val localConstructor = cachedConstructor ?: QbotConnectorServer::class.java.getDeclaredConstructor(
            String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { cachedConstructor = it }
        // A missing server_id throws here, before reflection is used.
        return localConstructor.newInstance(id ?: throw Util.missingProperty("id", "server_id", reader), authType, mask, null)
    }

    override fun toJson(writer: JsonWriter, value_: QbotConnectorServer?) {
        val value = value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("server_id")
        stringAdapter.toJson(writer, value.id)
        writer.name("auth_type")
        stringAdapter.toJson(writer, value.authType)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(QbotConnectorServer)"
}

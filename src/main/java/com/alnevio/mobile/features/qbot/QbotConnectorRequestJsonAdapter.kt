/*
 * Converts QbotConnectorRequest to and from a JSON object with four string keys, all optional.
 * fromJson records each key it reads by clearing that key's bit in a mask. It builds the object
 * directly when all four keys were read, and otherwise calls the cached defaults-aware constructor
 * so that missing keys become empty strings. toJson writes all four keys in a fixed order.
 */
package com.alnevio.mobile.features.qbot

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class QbotConnectorRequestJsonAdapter(moshi: Moshi) : JsonAdapter<QbotConnectorRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("operation", "connector_id", "server_id", "connection_id")
    /**
     * One adapter serves all four fields, since each is a non-null String.
     */
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "operation")

    @Volatile
    private var cachedConstructor: Constructor<QbotConnectorRequest>? = null

    override fun fromJson(reader: JsonReader): QbotConnectorRequest {
        reader.beginObject()
        var operation: String? = null
        var connectorId: String? = null
        var serverId: String? = null
        var connectionId: String? = null
        var mask = 0xffffffff.toInt()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> { reader.skipName(); reader.skipValue() }
                // A JSON null for any of the four keys throws rather than falling back to the
                // default empty string.
                0 -> { operation = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("operation", "operation", reader); mask = mask and 0xfffffffe.toInt() }
                1 -> { connectorId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("connectorId", "connector_id", reader); mask = mask and 0xfffffffd.toInt() }
                2 -> { serverId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("serverId", "server_id", reader); mask = mask and 0xfffffffb.toInt() }
                3 -> { connectionId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("connectionId", "connection_id", reader); mask = mask and 0xfffffff7.toInt() }
            }
        }
        reader.endObject()
        // 0xfffffff0 means bits 0 to 3 were all cleared. Example: {"operation":"add"} leaves
        // 0xfffffffe, so the reflective call below builds the object with connectorId, serverId
        // and connectionId set to "", and {} leaves -1, giving all defaults.
        if (mask == 0xfffffff0.toInt()) return QbotConnectorRequest(operation as String, connectorId as String, serverId as String, connectionId as String)
        // Cached after the first reflective lookup; @Volatile lets other threads see the value
        // once it is stored.
        val constructor = cachedConstructor ?: QbotConnectorRequest::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, String::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also { cachedConstructor = it }
        return constructor.newInstance(operation, connectorId, serverId, connectionId, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: QbotConnectorRequest?) {
        value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("operation")
        stringAdapter.toJson(writer, value.operation)
        writer.name("connector_id")
        stringAdapter.toJson(writer, value.connectorId)
        writer.name("server_id")
        stringAdapter.toJson(writer, value.serverId)
        writer.name("connection_id")
        stringAdapter.toJson(writer, value.connectionId)
        writer.endObject()
    }

    override fun toString(): String = buildString(42) { append("GeneratedJsonAdapter(QbotConnectorRequest)") }
}

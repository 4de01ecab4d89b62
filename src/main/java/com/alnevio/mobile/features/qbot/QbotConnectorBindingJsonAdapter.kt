/*
 * Reads and writes QbotConnectorBinding as a four-key JSON object, using one String adapter for
 * every field. fromJson rejects a null for any key, throws if connector_id or server_id is absent,
 * and clears mask bits 2 and 3 when the connection ids appear. With both present it calls the
 * constructor directly; otherwise a cached reflective constructor fills in the absent ids. toJson
 * always writes all four keys.
 */
package com.alnevio.mobile.features.qbot

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class QbotConnectorBindingJsonAdapter(moshi: Moshi) :
    JsonAdapter<QbotConnectorBinding>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("connector_id", "server_id", "apphub_connection_id", "connection_id")

    /**
     * All four properties are non-null Strings, so this one adapter serves them all, and fromJson
     * turns any null into an error.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "connectorId")

    @Volatile
    private var cachedConstructor: Constructor<QbotConnectorBinding>? = null

    override fun fromJson(reader: JsonReader): QbotConnectorBinding {
        // Bits 0 and 1 never change because connector_id and server_id have no defaults; only bits
        // 2 and 3 get cleared.
        var fieldMask: Int = -1
        var connectorId: String? = null
        var serverId: String? = null
        var appHubConnectionId: String? = null
        var connectionId: String? = null
        return reader.run {
            beginObject()
            while (reader.hasNext()) {
                when (reader.selectName(options)) {
                    0 -> connectorId =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("connectorId", "connector_id", reader)
                    1 -> serverId =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("serverId", "server_id", reader)
                    2 -> {
                        appHubConnectionId = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("appHubConnectionId", "apphub_connection_id", reader)
                        // The bit is cleared only after a non-null value was read, so a cleared
                        // bit guarantees a real string.
                        fieldMask = fieldMask and 4.inv()
                    }
                    3 -> {
                        connectionId = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("connectionId", "connection_id", reader)
                        fieldMask = fieldMask and 8.inv()
                    }
                    -1 -> {
                        // Unknown name, skip it.
                        reader.skipName()
                        reader.skipValue()
                    }
                }
            }
            reader.endObject()
            // Equality means bits 2 and 3 were both cleared, which implies both optional strings
            // were read non-null, so the casts below cannot fail.
            val localCachedConstructor = if (fieldMask == 0xFFFFFFF3.toInt()) {
                // All parameters with defaults are set
                return@run QbotConnectorBinding(
                    connectorId = connectorId ?: throw Util.missingProperty("connectorId", "connector_id", reader),
                    serverId = serverId ?: throw Util.missingProperty("serverId", "server_id", reader),
                    appHubConnectionId = appHubConnectionId as String,
                    connectionId = connectionId as String,
                )
            } else {
                // For example, JSON with only the two required keys leaves the mask at -1, so this
                // path runs and both connection ids take their defaults.
                cachedConstructor ?: QbotConnectorBinding::class.java.getDeclaredConstructor(
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
                ).apply { cachedConstructor = this }
            }
            // Absent ids are passed as null, and their set bits tell the constructor to use
            // defaults instead.
            localCachedConstructor.newInstance(
                connectorId ?: throw Util.missingProperty("connectorId", "connector_id", reader),
                serverId ?: throw Util.missingProperty("serverId", "server_id", reader),
                appHubConnectionId,
                connectionId,
                fieldMask,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: QbotConnectorBinding?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.run {
            beginObject()
            name("connector_id")
            stringAdapter.toJson(writer, value.connectorId)
            name("server_id")
            stringAdapter.toJson(writer, value.serverId)
            name("apphub_connection_id")
            stringAdapter.toJson(writer, value.appHubConnectionId)
            name("connection_id")
            stringAdapter.toJson(writer, value.connectionId)
            endObject()
        }
    }

    /**
     * 42 is the exact length: 21 for the prefix, 20 for the class name and 1 for the closing
     * bracket.
     */
    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("QbotConnectorBinding").append(')')
    }
}

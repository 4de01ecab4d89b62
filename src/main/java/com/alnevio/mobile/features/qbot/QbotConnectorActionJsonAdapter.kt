/*
 * Reads and writes QbotConnectorAction as a JSON object with four snake_case keys. fromJson
 * requires action_id and version and tracks in a bit mask which optional ids appeared. If both
 * appeared, it calls the constructor directly; otherwise it uses a reflective defaults constructor
 * cached in a volatile field. toJson writes all four keys in options order.
 */
package com.alnevio.mobile.features.qbot

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class QbotConnectorActionJsonAdapter(moshi: Moshi) : JsonAdapter<QbotConnectorAction>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("action_id", "version", "server_id", "connection_id")

    private val actionIdAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "id")

    private val versionAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "version")

    /**
     * This one nullable String adapter serves both server_id and connection_id, so a JSON null is
     * kept for either.
     */
    private val serverIdAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "serverId")

    @Volatile
    private var cachedConstructor: Constructor<QbotConnectorAction>? = null

    override fun fromJson(reader: JsonReader): QbotConnectorAction {
        // Bits 2 and 3 track server_id and connection_id, while bits 0 and 1 stay set because the
        // required fields have no defaults.
        var mask = -1
        var actionId: String? = null
        var version: Long? = null
        var serverId: String? = null
        var connectionId: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> actionId = (actionIdAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("id", "action_id", reader))
                1 -> version = (versionAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("version", "version", reader))
                2 -> {
                    serverId = serverIdAdapter.fromJson(reader)
                    // The bit is cleared even for a null value, so the explicit null is passed on;
                    // here it equals the default anyway.
                    mask = mask and 4.inv()
                }
                3 -> {
                    connectionId = serverIdAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }
                -1 -> {
                    // selectName returns -1 without consuming the unknown name, so the name is
                    // skipped before its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // All parameters with defaults are set
        return if (mask == 0xFFFFFFF3.toInt()) {
            // 0xFFFFFFF3 means both optional keys were present. If only server_id appeared, the
            // mask is 0xFFFFFFF7, the else branch runs, and bit 3 makes the constructor default
            // connectionId.
            QbotConnectorAction(
                id = actionId ?: throw Util.missingProperty("id", "action_id", reader),
                version = version ?: throw Util.missingProperty("version", "version", reader),
                serverId = serverId,
                connectionId = connectionId,
            )
        } else {
            (cachedConstructor
                ?: QbotConnectorAction::class.java.getDeclaredConstructor(
                    String::class.java,
                    Long::class.javaPrimitiveType,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { cachedConstructor = it })
                .newInstance(
                    actionId ?: throw Util.missingProperty("id", "action_id", reader),
                    version ?: throw Util.missingProperty("version", "version", reader),
                    serverId,
                    connectionId,
                    mask,
                    null,
                )
        }
    }

    override fun toJson(writer: JsonWriter, value: QbotConnectorAction?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("action_id")
        actionIdAdapter.toJson(writer, value.id)
        writer.name("version")
        // version is boxed explicitly because the adapter's type parameter is the object Long.
        versionAdapter.toJson(writer, java.lang.Long.valueOf(value.version))
        writer.name("server_id")
        serverIdAdapter.toJson(writer, value.serverId)
        writer.name("connection_id")
        serverIdAdapter.toJson(writer, value.connectionId)
        writer.endObject()
    }

    /**
     * 41 is the exact length: 21 for the prefix, 19 for the class name and 1 for the closing
     * bracket.
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(QbotConnectorAction").append(')')
    }
}

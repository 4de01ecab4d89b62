/*
 * Converts QbotConnectorDefinition to and from a JSON object with the keys connector_id, name,
 * description, icon_url and servers. fromJson requires connector_id, lets the other four be
 * absent, and tracks which of them were read in a bitmask. When all four were read it builds the
 * object directly; otherwise it calls the defaults-aware constructor, which it finds by reflection
 * and caches. toJson writes every key in a fixed order.
 */
package com.alnevio.mobile.features.qbot

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class QbotConnectorDefinitionJsonAdapter(moshi: Moshi) : JsonAdapter<QbotConnectorDefinition>() {
    private val options: JsonReader.Options = JsonReader.Options.of("connector_id", "name", "description", "icon_url", "servers")
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "id")
    private val nullableStringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "iconUrl")
    /**
     * The element type is passed through Types.newParameterizedType so that Moshi picks the
     * adapter for List<QbotConnectorServer> rather than a raw List.
     */
    private val serversAdapter = moshi.adapter<List<QbotConnectorServer>>(Types.newParameterizedType(List::class.java, QbotConnectorServer::class.java), emptySet(), "servers")

    @Volatile
    private var cachedConstructor: Constructor<QbotConnectorDefinition>? = null

    override fun fromJson(reader: JsonReader): QbotConnectorDefinition {
        reader.beginObject()
        var connectorId: String? = null
        var name: String? = null
        var description: String? = null
        var iconUrl: String? = null
        var servers: List<QbotConnectorServer>? = null
        var mask = 0xffffffff.toInt()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> { reader.skipName(); reader.skipValue() }
                0 -> { connectorId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "connector_id", reader) }
                // Bits 1 to 4 match the parameters name, description, iconUrl and servers; bit 0,
                // for id, has no default and is never cleared.
                1 -> { name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader); mask = mask and 0xfffffffd.toInt() }
                2 -> { description = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("description", "description", reader); mask = mask and 0xfffffffb.toInt() }
                3 -> { iconUrl = nullableStringAdapter.fromJson(reader); mask = mask and 0xfffffff7.toInt() }
                4 -> { servers = serversAdapter.fromJson(reader) ?: throw Util.unexpectedNull("servers", "servers", reader); mask = mask and 0xffffffef.toInt() }
            }
        }
        reader.endObject()
        // 0xffffffe1 is all ones with bits 1 to 4 cleared, meaning every optional key was read, so
        // the casts below succeed. Example: {"connector_id":"x","name":"n"} gives 0xfffffffd and
        // goes to the reflective call, where description becomes "", iconUrl becomes null and
        // servers becomes an empty list.
        if (mask == 0xffffffe1.toInt()) {
            return QbotConnectorDefinition(connectorId ?: throw Util.missingProperty("id", "connector_id", reader), name as String, description as String, iconUrl, servers as List<QbotConnectorServer>)
        }
        // The parameter list must match the primary constructor's types in order, followed by the
        // Int mask and the marker, or getDeclaredConstructor throws NoSuchMethodException.
        val constructor = cachedConstructor ?: QbotConnectorDefinition::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, String::class.java, List::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also { cachedConstructor = it }
        return constructor.newInstance(connectorId ?: throw Util.missingProperty("id", "connector_id", reader), name, description, iconUrl, servers, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: QbotConnectorDefinition?) {
        value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("connector_id")
        stringAdapter.toJson(writer, value.id)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("description")
        stringAdapter.toJson(writer, value.description)
        writer.name("icon_url")
        nullableStringAdapter.toJson(writer, value.iconUrl)
        writer.name("servers")
        serversAdapter.toJson(writer, value.servers)
        writer.endObject()
    }

    override fun toString(): String = buildString(45) { append("GeneratedJsonAdapter(QbotConnectorDefinition)") }
}

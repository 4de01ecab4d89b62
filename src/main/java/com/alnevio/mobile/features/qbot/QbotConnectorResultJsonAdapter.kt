/*
 * Reads and writes QbotConnectorResult as a JSON object with status, cards and connection. The
 * required status is checked only by null after the loop, while cards and connection each clear a
 * mask bit when read. The final mask chooses between the primary constructor and a defaults
 * constructor that is cached after its first reflective lookup.
 */
package com.alnevio.mobile.features.qbot

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class QbotConnectorResultJsonAdapter(moshi: Moshi) : JsonAdapter<QbotConnectorResult>() {
    private val options: JsonReader.Options = JsonReader.Options.of("status", "cards", "connection")
    private val statusAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "status")
    /**
     * The parameterized List type makes Moshi use the QbotConnectorDefinition adapter for each
     * element.
     */
    private val cardsAdapter: JsonAdapter<List<QbotConnectorDefinition>> = moshi.adapter(Types.newParameterizedType(List::class.java, QbotConnectorDefinition::class.java), emptySet(), "cards")
    private val connectionAdapter: JsonAdapter<QbotConnectorBinding> = moshi.adapter(QbotConnectorBinding::class.java, emptySet(), "connection")

    @Volatile
    private var cachedConstructor: Constructor<QbotConnectorResult>? = null

    override fun fromJson(reader: JsonReader): QbotConnectorResult {
        reader.beginObject()
        var status: String? = null
        var cards: List<QbotConnectorDefinition>? = null
        var connection: QbotConnectorBinding? = null
        // Bit 2 stands for cards and bit 4 for connection, so reading both gives -1 & ~2 & ~4 =
        // -7.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> { reader.skipName(); reader.skipValue() }
                // A JSON null status throws here; a missing status is only detected after the
                // whole object is read.
                0 -> status = statusAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status", reader)
                1 -> {
                    // cards may be absent but not null: an explicit null throws, while a missing
                    // key leaves its bit set so the default emptyList() applies.
                    cards = cardsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cards", "cards", reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    // connection accepts JSON null, which still clears its bit and so counts as
                    // present.
                    connection = connectionAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
            }
        }
        reader.endObject()
        // Every property with a default was read, so the primary constructor suffices.
        if (mask == -7) {
            // cards!! cannot fail here, because bit 2 is cleared only after a non-null read.
            return QbotConnectorResult(
                status = status ?: throw Util.missingProperty("status", "status", reader),
                cards = cards!!,
                connection = connection,
            )
        }
        // Example: {"status":"ok"} leaves the mask at -1, so the constructor fills cards with
        // emptyList() and connection with null and ignores the null locals passed for them.
        val localConstructor = cachedConstructor ?: QbotConnectorResult::class.java.getDeclaredConstructor(
            String::class.java, List::class.java, QbotConnectorBinding::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { cachedConstructor = it }
        return localConstructor.newInstance(status ?: throw Util.missingProperty("status", "status", reader), cards, connection, mask, null)
    }

    override fun toJson(writer: JsonWriter, value_: QbotConnectorResult?) {
        val value = value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("status")
        statusAdapter.toJson(writer, value.status)
        writer.name("cards")
        cardsAdapter.toJson(writer, value.cards)
        writer.name("connection")
        connectionAdapter.toJson(writer, value.connection)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(QbotConnectorResult)"
}

/*
 * Reads and writes QbotConnectorCard as a JSON object, mapping card_id and pending_action to id
 * and pendingAction and handing nested values to their own Moshi adapters. fromJson accepts keys
 * in any order, skips unknown ones, and throws if a required field is null or absent. A bitmask
 * records whether pending_action was read and selects a direct or a reflective constructor call.
 * toJson writes all five names in a fixed order.
 */
package com.alnevio.mobile.features.qbot

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class QbotConnectorCardJsonAdapter(moshi: Moshi) : JsonAdapter<QbotConnectorCard>() {
    /**
     * selectName returns the index of the matched key, 0 for card_id through 4 for pending_action,
     * or -1 for any other key, so this order must match the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("card_id", "version", "request", "result", "pending_action")
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "id")
    private val longAdapter = moshi.adapter<Long>(Long::class.javaPrimitiveType!!, emptySet(), "version")
    private val requestAdapter = moshi.adapter<QbotConnectorRequest>(QbotConnectorRequest::class.java, emptySet(), "request")
    private val resultAdapter = moshi.adapter<QbotConnectorResult>(QbotConnectorResult::class.java, emptySet(), "result")
    private val actionAdapter = moshi.adapter<QbotConnectorAction?>(QbotConnectorAction::class.java, emptySet(), "pendingAction")

    @Volatile
    private var cachedConstructor: Constructor<QbotConnectorCard>? = null

    override fun fromJson(reader: JsonReader): QbotConnectorCard {
        reader.beginObject()
        var cardId: String? = null
        var version: Long? = null
        var request: QbotConnectorRequest? = null
        var result: QbotConnectorResult? = null
        var pendingAction: QbotConnectorAction? = null
        // Each set bit tells the defaults-aware constructor to use that parameter's default; only
        // bit 4 matters here, since pendingAction is the only parameter with a default.
        var mask = 0xffffffff.toInt()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> { reader.skipName(); reader.skipValue() }
                0 -> { cardId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "card_id", reader) }
                1 -> { version = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version", "version", reader) }
                2 -> { request = requestAdapter.fromJson(reader) ?: throw Util.unexpectedNull("request", "request", reader) }
                3 -> { result = resultAdapter.fromJson(reader) ?: throw Util.unexpectedNull("result", "result", reader) }
                // A null value is accepted, and reading the key at all clears bit 4, so the value
                // that was read is used whether or not it is null.
                4 -> { pendingAction = actionAdapter.fromJson(reader); mask = 0xffffffef.toInt() }
            }
        }
        reader.endObject()
        // Example: a body with all five keys ends at mask 0xffffffef and takes this direct call;
        // without pending_action the mask stays -1, and the call below leaves pendingAction at its
        // default of null.
        if (mask == 0xffffffef.toInt()) {
            return QbotConnectorCard(
                cardId ?: throw Util.missingProperty("id", "card_id", reader),
                version ?: throw Util.missingProperty("version", "version", reader),
                request ?: throw Util.missingProperty("request", "request", reader),
                result ?: throw Util.missingProperty("result", "result", reader),
                pendingAction
            )
        }
        val constructor = cachedConstructor ?: QbotConnectorCard::class.java.getDeclaredConstructor(String::class.java, Long::class.javaPrimitiveType, QbotConnectorRequest::class.java, QbotConnectorResult::class.java, QbotConnectorAction::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also { cachedConstructor = it }
        return constructor.newInstance(cardId ?: throw Util.missingProperty("id", "card_id", reader), version ?: throw Util.missingProperty("version", "version", reader), request ?: throw Util.missingProperty("request", "request", reader), result ?: throw Util.missingProperty("result", "result", reader), pendingAction, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: QbotConnectorCard?) {
        value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("card_id")
        stringAdapter.toJson(writer, value.id)
        writer.name("version")
        longAdapter.toJson(writer, value.version)
        writer.name("request")
        requestAdapter.toJson(writer, value.request)
        writer.name("result")
        resultAdapter.toJson(writer, value.result)
        writer.name("pending_action")
        actionAdapter.toJson(writer, value.pendingAction)
        writer.endObject()
    }

    override fun toString(): String = buildString(39) { append("GeneratedJsonAdapter(QbotConnectorCard)") }
}

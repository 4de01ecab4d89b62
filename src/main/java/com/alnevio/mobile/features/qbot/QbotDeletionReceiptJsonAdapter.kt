/*
 * Maps QbotDeletionReceipt to and from a JSON object with bot_id and status through one String
 * adapter. Neither property has a default, so it keeps no mask or constructor cache and always
 * calls the primary constructor.
 */
package com.alnevio.mobile.features.qbot

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class QbotDeletionReceiptJsonAdapter(moshi: Moshi) : JsonAdapter<QbotDeletionReceipt>() {
    private val options: JsonReader.Options = JsonReader.Options.of("bot_id", "status")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "botId")

    override fun fromJson(reader: JsonReader): QbotDeletionReceipt {
        reader.beginObject()
        var botId: String? = null
        var status: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> { reader.skipName(); reader.skipValue() }
                // An explicit null throws; if a key repeats, the later value overwrites the
                // earlier one.
                0 -> botId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("botId", "bot_id", reader)
                1 -> status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status", reader)
            }
        }
        reader.endObject()
        // Absent keys are reported only after the whole object is read, with botId checked before
        // status.
        return QbotDeletionReceipt(
            botId = botId ?: throw Util.missingProperty("botId", "bot_id", reader),
            status = status ?: throw Util.missingProperty("status", "status", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: QbotDeletionReceipt?) {
        val value = value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("bot_id")
        stringAdapter.toJson(writer, value.botId)
        writer.name("status")
        stringAdapter.toJson(writer, value.status)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(QbotDeletionReceipt)"
}

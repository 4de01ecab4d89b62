package com.alnevio.mobile.features.qbot

import com.squareup.moshi.JsonAdapter
import app.sync.JsonOptions
import app.json.JsonReader2
import app.json.JsonWriter2
import com.squareup.moshi.Moshi
import app.json.util.NoAnnotations
import app.collections.EmptyList

class QbotDeletionReceiptJsonAdapter(moshi: Moshi) : JsonAdapter<QbotDeletionReceipt>() {
    private val options: JsonOptions = JsonOptions.N("bot_id", "status")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, EmptyList.a, "botId")

    override fun fromJson(reader: JsonReader2): QbotDeletionReceipt {
        reader.b()
        var botId: String? = null
        var status: String? = null
        while (reader.p()) {
            when (reader.m0(options)) {
                -1 -> { reader.o0(); reader.p0() }
                // A null or a missing key for either field throws; the error names the property
                // and its JSON key.
                0 -> botId = stringAdapter.fromJson(reader) ?: throw NoAnnotations.l("botId", "bot_id", reader)
                1 -> status = stringAdapter.fromJson(reader) ?: throw NoAnnotations.l("status", "status", reader)
            }
        }
        reader.l()
        // With no defaults there is no mask, so the primary constructor is always used.
        return QbotDeletionReceipt(
            botId = botId ?: throw NoAnnotations.g("botId", "bot_id", reader),
            status = status ?: throw NoAnnotations.g("status", "status", reader),
        )
    }

    override fun toJson(writer: JsonWriter2, value_: QbotDeletionReceipt?) {
        val value = value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.b()
        writer.t("bot_id")
        stringAdapter.toJson(writer, value.botId)
        writer.t("status")
        stringAdapter.toJson(writer, value.status)
        writer.n()
    }

    override fun toString(): String = "GeneratedJsonAdapter(QbotDeletionReceipt)"
}

package com.alnevio.mobile.features.qbot

import com.squareup.moshi.JsonAdapter
import app.sync.JsonOptions
import app.json.JsonReader2
import app.json.JsonWriter2
import com.squareup.moshi.Moshi
import app.json.Types
import app.json.util.NoAnnotations
import app.collections.EmptyList
import java.lang.reflect.Constructor

class QbotConnectorResultJsonAdapter(moshi: Moshi) : JsonAdapter<QbotConnectorResult>() {
    private val options: JsonOptions = JsonOptions.N("status", "cards", "connection")
    private val statusAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, EmptyList.a, "status")
    private val cardsAdapter: JsonAdapter<List<QbotConnectorDefinition>> = moshi.adapter(Types.f(List::class.java, QbotConnectorDefinition::class.java), EmptyList.a, "cards")
    private val connectionAdapter: JsonAdapter<QbotConnectorBinding> = moshi.adapter(QbotConnectorBinding::class.java, EmptyList.a, "connection")

    @Volatile
    private var cachedConstructor: Constructor<QbotConnectorResult>? = null

    override fun fromJson(reader: JsonReader2): QbotConnectorResult {
        reader.b()
        var status: String? = null
        var cards: List<QbotConnectorDefinition>? = null
        var connection: QbotConnectorBinding? = null
        // Bit 1 stands for cards and bit 2 for connection; status has no default, so it has no
        // bit.
        var mask = -1
        while (reader.p()) {
            when (reader.m0(options)) {
                -1 -> { reader.o0(); reader.p0() }
                0 -> status = statusAdapter.fromJson(reader) ?: throw NoAnnotations.l("status", "status", reader)
                1 -> {
                    // An explicit null for cards throws; leaving the key out gives the default.
                    cards = cardsAdapter.fromJson(reader) ?: throw NoAnnotations.l("cards", "cards", reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    connection = connectionAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
            }
        }
        reader.l()
        // Every property with a default was read, so the primary constructor suffices.
        if (mask == -7) {
            return QbotConnectorResult(
                status = status ?: throw NoAnnotations.g("status", "status", reader),
                cards = cards!!,
                connection = connection,
            )
        }
        val localConstructor = cachedConstructor ?: QbotConnectorResult::class.java.getDeclaredConstructor(
            String::class.java, List::class.java, QbotConnectorBinding::class.java, Int::class.javaPrimitiveType, NoAnnotations.c
        ).also { cachedConstructor = it }
        // A missing status throws before reflection starts, so the synthetic constructor never
        // receives a null for it.
        return localConstructor.newInstance(status ?: throw NoAnnotations.g("status", "status", reader), cards, connection, mask, null)
    }

    override fun toJson(writer: JsonWriter2, value_: QbotConnectorResult?) {
        val value = value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.b()
        writer.t("status")
        statusAdapter.toJson(writer, value.status)
        writer.t("cards")
        cardsAdapter.toJson(writer, value.cards)
        writer.t("connection")
        connectionAdapter.toJson(writer, value.connection)
        writer.n()
    }

    override fun toString(): String = "GeneratedJsonAdapter(QbotConnectorResult)"
}

package com.alnevio.mobile.features.qbot

import com.squareup.moshi.JsonAdapter
import app.sync.JsonOptions
import app.json.JsonReader2
import app.json.JsonWriter2
import com.squareup.moshi.Moshi
import app.json.util.NoAnnotations
import app.collections.EmptyList
import java.lang.reflect.Constructor

class QbotControlProfileJsonAdapter(moshi: Moshi) : JsonAdapter<QbotControlProfile>() {
    private val options: JsonOptions = JsonOptions.N("bot_id", "status", "transition")
    private val botIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, EmptyList.a, "botId")
    /**
     * This nullable adapter reads both status and transition, so either can be null.
     */
    private val statusAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, EmptyList.a, "status")

    @Volatile
    private var cachedConstructor: Constructor<QbotControlProfile>? = null

    override fun fromJson(reader: JsonReader2): QbotControlProfile {
        reader.b()
        var botId: String? = null
        var status: String? = null
        var transition: String? = null
        var mask = -1
        while (reader.p()) {
            when (reader.m0(options)) {
                -1 -> { reader.o0(); reader.p0() }
                0 -> botId = botIdAdapter.fromJson(reader) ?: throw NoAnnotations.l("botId", "bot_id", reader)
                // Clearing a bit even when the value read is null keeps an explicit null distinct
                // from an absent key, though here both end up null.
                1 -> { status = statusAdapter.fromJson(reader); mask = mask and 2.inv() }
                2 -> { transition = statusAdapter.fromJson(reader); mask = mask and 4.inv() }
            }
        }
        reader.l()
        // Every property with a default was read, so the primary constructor suffices.
        if (mask == -7) {
            return QbotControlProfile(
                botId = botId ?: throw NoAnnotations.g("botId", "bot_id", reader),
                status = status, transition = transition,
            )
        }
        val localConstructor = cachedConstructor ?: QbotControlProfile::class.java.getDeclaredConstructor(
            String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType, NoAnnotations.c
        ).also { cachedConstructor = it }
        // A missing bot_id throws before the synthetic constructor is looked up.
        return localConstructor.newInstance(botId ?: throw NoAnnotations.g("botId", "bot_id", reader), status, transition, mask, null)
    }

    override fun toJson(writer: JsonWriter2, value_: QbotControlProfile?) {
        val value = value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.b()
        writer.t("bot_id")
        botIdAdapter.toJson(writer, value.botId)
        writer.t("status")
        statusAdapter.toJson(writer, value.status)
        writer.t("transition")
        statusAdapter.toJson(writer, value.transition)
        writer.n()
    }

    override fun toString(): String = "GeneratedJsonAdapter(QbotControlProfile)"
}

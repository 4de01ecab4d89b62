/*
 * Converts QbotControlProfile to and from a JSON object with bot_id, status and transition. botId
 * is required and non-null, while status and transition are nullable with defaults, and each
 * clears its mask bit when read. The final mask picks the primary constructor or a cached defaults
 * constructor.
 */
package com.alnevio.mobile.features.qbot

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class QbotControlProfileJsonAdapter(moshi: Moshi) : JsonAdapter<QbotControlProfile>() {
    private val options: JsonReader.Options = JsonReader.Options.of("bot_id", "status", "transition")
    private val botIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "botId")
    /**
     * Read and write both status and transition, since both are nullable Strings.
     */
    private val statusAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "status")

    @Volatile
    private var cachedConstructor: Constructor<QbotControlProfile>? = null

    override fun fromJson(reader: JsonReader): QbotControlProfile {
        reader.beginObject()
        var botId: String? = null
        var status: String? = null
        var transition: String? = null
        // Bit 2 stands for status and bit 4 for transition, so reading both gives -7.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> { reader.skipName(); reader.skipValue() }
                0 -> botId = botIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("botId", "bot_id", reader)
                // An explicit null status is accepted and still clears bit 2, so it counts as
                // present rather than defaulted.
                1 -> { status = statusAdapter.fromJson(reader); mask = mask and 2.inv() }
                2 -> { transition = statusAdapter.fromJson(reader); mask = mask and 4.inv() }
            }
        }
        reader.endObject()
        // Every property with a default was read, so the primary constructor suffices.
        if (mask == -7) {
            return QbotControlProfile(
                botId = botId ?: throw Util.missingProperty("botId", "bot_id", reader),
                status = status, transition = transition,
            )
        }
        // Example: {"bot_id":"b1","status":"paused"} leaves -1 & ~2 = -5, so the constructor gives
        // transition its default while keeping the read status.
        val localConstructor = cachedConstructor ?: QbotControlProfile::class.java.getDeclaredConstructor(
            String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { cachedConstructor = it }
        // A missing bot_id throws before the reflective call, naming both the property and its
        // JSON key.
        return localConstructor.newInstance(botId ?: throw Util.missingProperty("botId", "bot_id", reader), status, transition, mask, null)
    }

    override fun toJson(writer: JsonWriter, value_: QbotControlProfile?) {
        val value = value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("bot_id")
        botIdAdapter.toJson(writer, value.botId)
        writer.name("status")
        statusAdapter.toJson(writer, value.status)
        writer.name("transition")
        statusAdapter.toJson(writer, value.transition)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(QbotControlProfile)"
}

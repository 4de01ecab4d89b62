/*
 * Converts QbotBotListUpdate to and from a two-key JSON object. Reading fills two nullable locals,
 * rejects an explicit null for either key and skips unknown keys. After the object closes, it
 * throws if either key never appeared, then calls the constructor directly, since neither
 * parameter has a default. Writing emits bot and then total_unread_count through the same two
 * adapters.
 */
package com.alnevio.mobile.features.qbot

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class QbotBotListUpdateJsonAdapter(moshi: Moshi) :
    JsonAdapter<QbotBotListUpdate>() {
    private val options: JsonReader.Options = JsonReader.Options.of("bot", "total_unread_count")

    private val botAdapter: JsonAdapter<QbotProfileResponse> =
        moshi.adapter(QbotProfileResponse::class.java, emptySet(), "bot")

    /**
     * This is a primitive long adapter, so a null count is rejected rather than read as zero.
     */
    private val totalUnreadCountAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "totalUnreadCount")

    override fun fromJson(reader: JsonReader): QbotBotListUpdate {
        var bot: QbotProfileResponse? = null
        // The local is boxed so that null can mean the key was not seen yet, which stays distinct
        // from a parsed zero.
        var totalUnreadCount: Long? = null
        return reader.run {
            beginObject()
            while (reader.hasNext()) {
                when (reader.selectName(options)) {
                    0 -> bot = (botAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bot", "bot", reader))
                    1 -> totalUnreadCount =
                        totalUnreadCountAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("totalUnreadCount", "total_unread_count", reader)
                    -1 -> {
                        // Unknown name, skip it.
                        reader.skipName()
                        reader.skipValue()
                    }
                }
            }
            reader.endObject()
            // missingProperty names both the Kotlin property and the JSON key, for example
            // totalUnreadCount and total_unread_count.
            QbotBotListUpdate(bot = bot ?: throw Util.missingProperty("bot", "bot", reader),
                totalUnreadCount = totalUnreadCount ?: throw Util.missingProperty("totalUnreadCount", "total_unread_count", reader))
        }
    }

    override fun toJson(writer: JsonWriter, value: QbotBotListUpdate?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.run {
            beginObject()
            name("bot")
            botAdapter.toJson(writer, value.bot)
            name("total_unread_count")
            totalUnreadCountAdapter.toJson(writer, value.totalUnreadCount)
            endObject()
        }
    }

    /**
     * 39 is the exact length: 21 for the prefix, 17 for the class name and 1 for the closing
     * bracket.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("QbotBotListUpdate").append(')')
    }
}

/*
 * Converts QbotBotListPage to and from a JSON object with six keys, matched by position in one
 * options table. Reading stores each value in a local and clears one bit of an int mask for each
 * defaulted parameter it sees. If every such key appeared, it calls the constructor directly.
 * Otherwise it goes through the reflective defaults constructor, which fills in the absent fields.
 * Writing emits all six keys in a fixed order, using adapters fetched from the Moshi instance
 * once, at construction.
 */
package com.alnevio.mobile.features.qbot

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class QbotBotListPageJsonAdapter(moshi: Moshi) :
    JsonAdapter<QbotBotListPage>() {
    /**
     * The indexes here are what selectName returns, so the numbered branches in fromJson must keep
     * this order, and a new key needs a branch with its matching number.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("bots", "total_unread_count", "next_cursor", "has_more", "total_bots", "max_bots")

    private val botsAdapter: JsonAdapter<List<QbotProfileResponse>> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            QbotProfileResponse::class.java), emptySet(), "bots")

    /**
     * This adapter is a nullable boxed Long, so a JSON null is kept as null rather than rejected.
     */
    private val totalUnreadCountAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "totalUnreadCount")

    private val nextCursorAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "nextCursor")

    /**
     * This adapter uses the primitive boolean type, so has_more cannot end up null, and a JSON
     * null fails the read.
     */
    private val hasMoreAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "hasMore")

    @Volatile
    private var cachedConstructor: Constructor<QbotBotListPage>? = null

    override fun fromJson(reader: JsonReader): QbotBotListPage {
        var bots: List<QbotProfileResponse>? = null
        var totalUnreadCount: Long? = null
        var nextCursor: String? = null
        var hasMore: Boolean = false
        var totalBots: Long? = null
        var maxBots: Long? = null
        // The mask starts with every bit set, and bit n is cleared when parameter n is read. For
        // example, input with only bots and has_more leaves 0xFFFFFFF7, so bits 1, 2, 4 and 5
        // still ask for defaults.
        var mask: Int = -1
        return reader.run {
            beginObject()
            while (reader.hasNext()) {
                when (reader.selectName(options)) {
                    // An explicit null for bots fails here, while an absent bots key fails later,
                    // after endObject, through missingProperty.
                    0 -> bots = (botsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bots", "bots", reader))
                    1 -> {
                        totalUnreadCount = totalUnreadCountAdapter.fromJson(reader)
                        // The bit is cleared even when the value was null, so an explicit null is
                        // passed on instead of the parameter's default.
                        mask = mask and 2.inv()
                    }
                    2 -> {
                        nextCursor = nextCursorAdapter.fromJson(reader)
                        mask = mask and 4.inv()
                    }
                    3 -> {
                        hasMore = hasMoreAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hasMore", "has_more", reader)
                        mask = mask and 8.inv()
                    }
                    4 -> {
                        // total_bots and max_bots reuse the unread-count adapter, since all three
                        // are nullable Long.
                        totalBots = totalUnreadCountAdapter.fromJson(reader)
                        mask = mask and 16.inv()
                    }
                    5 -> {
                        maxBots = totalUnreadCountAdapter.fromJson(reader)
                        mask = mask and 32.inv()
                    }
                    -1 -> {
                        // Unknown name, skip it.
                        reader.skipName()
                        // selectName leaves an unmatched name unread, so skipName must consume it
                        // before skipValue discards the value, including any nested content.
                        reader.skipValue()
                    }
                }
            }
            reader.endObject()
            // 0xFFFFFFC1 is -1 with bits 1 to 5 (values 2, 4, 8, 16 and 32) cleared, which allows
            // the plain constructor without reflection.
            val localCachedConstructor = if (mask == 0xFFFFFFC1.toInt()) {
                // All parameters with defaults are set
                return@run QbotBotListPage(
                    bots = bots ?: throw Util.missingProperty("bots", "bots", reader),
                    totalUnreadCount = totalUnreadCount,
                    nextCursor = nextCursor,
                    hasMore = hasMore,
                    totalBots = totalBots,
                    maxBots = maxBots,
                )
            } else {
                // The synthetic constructor takes the six values, the mask and a marker, and
                // substitutes the default for each parameter whose bit is still set.
                cachedConstructor ?:
                    QbotBotListPage::class.java.getDeclaredConstructor(List::class.java, Long::class.javaObjectType,
                        String::class.java, Boolean::class.javaPrimitiveType, Long::class.javaObjectType, Long::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).apply {
                        cachedConstructor = this
                    }
            }
            // bots is checked before the call, so a missing list throws a JsonDataException that
            // names both the property and the key.
            localCachedConstructor.newInstance(
                bots ?: throw Util.missingProperty("bots", "bots", reader),
                totalUnreadCount,
                nextCursor,
                hasMore,
                totalBots,
                maxBots,
                mask,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: QbotBotListPage?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // The keys are written in options-table order. Null values go through their adapters, so
        // whether they appear depends on the writer's serializeNulls setting.
        writer.run {
            beginObject()
            name("bots")
            botsAdapter.toJson(writer, value.bots)
            name("total_unread_count")
            totalUnreadCountAdapter.toJson(writer, value.totalUnreadCount)
            name("next_cursor")
            nextCursorAdapter.toJson(writer, value.nextCursor)
            name("has_more")
            hasMoreAdapter.toJson(writer, value.hasMore)
            name("total_bots")
            totalUnreadCountAdapter.toJson(writer, value.totalBots)
            name("max_bots")
            totalUnreadCountAdapter.toJson(writer, value.maxBots)
            endObject()
        }
    }

    /**
     * 37 is the exact length: 21 for the prefix, 15 for the class name and 1 for the closing
     * bracket.
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("QbotBotListPage").append(')')
    }
}

/*
 * Converts between JSON objects and QbotProfileResult, whose five properties are all nullable.
 * fromJson reads each known key through a shared adapter and clears that key's bit in a mask. When
 * all five keys appeared it calls the primary constructor; otherwise it calls the defaults
 * constructor, looked up by reflection once and cached in constructorRef, so absent keys take
 * their declared defaults. toJson writes the five keys back in the same order.
 */
package com.alnevio.mobile.features.qbot

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class QbotProfileResultJsonAdapter(moshi: Moshi) : JsonAdapter<QbotProfileResult>() {
    /**
     * A key's position is both its case in fromJson and its mask bit, from type as bit 0 to
     * profile as bit 4.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "type",
        "bot_id",
        "status",
        "display",
        "profile",
    )

    /**
     * One String adapter serves type, bot_id and status; a JSON null yields null, which is stored
     * and still marks the key as present.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        setOf(),
        "type",
    )

    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(
        Boolean::class.javaObjectType,
        setOf(),
        "display",
    )

    /**
     * Nested profile objects are handed to whatever adapter this Moshi instance supplies for
     * QbotProfile.
     */
    private val profileAdapter: JsonAdapter<QbotProfile?> = moshi.adapter(
        QbotProfile::class.java,
        setOf(),
        "profile",
    )

    @Volatile
    private var constructorRef: Constructor<QbotProfileResult>? = null

    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(QbotProfileResult)")
    }

    override fun fromJson(reader: JsonReader): QbotProfileResult {
        var localMask = -1
        var type: String? = null
        var botId: String? = null
        var status: String? = null
        var display: Boolean? = null
        var profile: QbotProfile? = null
        reader.beginObject()
        while (reader.hasNext()) {
            val index = reader.selectName(options)
            when (index) {
                -1 -> {
                    // An unmatched name is not consumed by selectName, so both the name and its
                    // value are skipped here.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    type = stringAdapter.fromJson(reader)
                    localMask = localMask and (1 shl 0).inv()
                }

                1 -> {
                    botId = stringAdapter.fromJson(reader)
                    localMask = localMask and (1 shl 1).inv()
                }

                2 -> {
                    status = stringAdapter.fromJson(reader)
                    localMask = localMask and (1 shl 2).inv()
                }

                3 -> {
                    display = booleanAdapter.fromJson(reader)
                    localMask = localMask and (1 shl 3).inv()
                }

                4 -> {
                    profile = profileAdapter.fromJson(reader)
                    localMask = localMask and (1 shl 4).inv()
                }

                else -> Unit
            }
        }
        reader.endObject()
        // 0xFFFFFFE0 is -1 with bits 0 to 4 cleared, meaning all five keys appeared. For example,
        // JSON with only type and display leaves the mask at 0xFFFFFFF6, so the defaults
        // constructor takes those two values and uses the defaults for bot_id, status and profile.
        if (localMask == 0xFFFFFFE0.toInt()) {
            // All optional properties are present, use direct constructor
            return QbotProfileResult(
                type = type,
                botId = botId,
                status = status,
                display = display,
                profile = profile,
            )
        }
        // The parameter list must match the defaults constructor exactly: the five property types,
        // an Int mask and the marker class. The result is cached, so later parses that miss a key
        // skip the lookup.
        val localConstructor: Constructor<QbotProfileResult> = this.constructorRef ?:
        QbotProfileResult::class.java.getDeclaredConstructor(
            String::class.java, // type
            String::class.java, // botId
            String::class.java, // status
            Boolean::class.javaObjectType, // display
            QbotProfile::class.java, // profile
            Integer.TYPE, // localMask
            Util.DEFAULT_CONSTRUCTOR_MARKER, // marker
        ).also { this.constructorRef = it }
        // The mask tells the constructor which arguments to replace with defaults; the marker
        // argument is passed as null and serves only to select this constructor's signature.
        return localConstructor.newInstance(
            type, // type
            botId, // botId
            status, // status
            display, // display
            profile, // profile
            localMask, // localMask
            null, // localMarker
        )
    }

    /**
     * Every key is written even when its property is null, subject to the writer's serializeNulls
     * setting, and a null value throws.
     */
    override fun toJson(writer: JsonWriter, value: QbotProfileResult?) {
        val entry = value ?: throw NullPointerException(
            "value_ was null! Wrap in .nullSafe() to write nullable values."
        )
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, entry.type)
        writer.name("bot_id")
        stringAdapter.toJson(writer, entry.botId)
        writer.name("status")
        stringAdapter.toJson(writer, entry.status)
        writer.name("display")
        booleanAdapter.toJson(writer, entry.display)
        writer.name("profile")
        profileAdapter.toJson(writer, entry.profile)
        writer.endObject()
    }
}

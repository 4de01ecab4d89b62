/*
 * Reads and writes a QbotAvatarCatalog as a JSON object with the keys avatars and
 * default_avatar_id. fromJson matches each key against options and hands its value to the Moshi
 * adapter for that type. It records in a bit mask which properties it saw. It then builds the
 * catalog through the ordinary constructor, or, when a key was absent, through a cached synthetic
 * constructor that fills in defaults. toJson writes both keys in a fixed order.
 */
package com.alnevio.mobile.features.qbot

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class QbotAvatarCatalogJsonAdapter(moshi: Moshi) : JsonAdapter<QbotAvatarCatalog>() {
    private val options: JsonReader.Options = JsonReader.Options.of("avatars", "default_avatar_id")
    private val avatarsAdapter: JsonAdapter<List<QbotAvatar>> = moshi.adapter(Types.newParameterizedType(List::class.java, QbotAvatar::class.java), emptySet(), "avatars")
    private val defaultAvatarIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "defaultAvatarId")

    /**
     * Set on the first decode that lacks a key; concurrent first calls may each look it up, but
     * all of them store the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<QbotAvatarCatalog>? = null

    override fun fromJson(reader: JsonReader): QbotAvatarCatalog {
        var avatars: List<QbotAvatar>? = null
        var defaultAvatarId: String? = null
        // Each property read clears its bit; missing properties keep theirs and get the default value.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null throws here rather than being stored, so a null in
                    // avatars after the loop always means the key was absent.
                    avatars = this.avatarsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("avatars", "avatars", reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    defaultAvatarId = this.defaultAvatarIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("defaultAvatarId", "default_avatar_id", reader)
                    mask = mask and 2.inv()
                }
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        // -4 is -1 with bits 0 and 1 cleared, so both keys were read and the casts below cannot
        // meet a null.
        if (mask == -4) {
            return QbotAvatarCatalog(
                avatars = avatars as List<QbotAvatar>,
                defaultAvatarId = defaultAvatarId as String
            )
        }
        val localConstructor: Constructor<QbotAvatarCatalog> = this.constructorRef
            ?: QbotAvatarCatalog::class.java.getDeclaredConstructor(List::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        return localConstructor.newInstance(avatars, defaultAvatarId, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: QbotAvatarCatalog?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("avatars"); this.avatarsAdapter.toJson(writer, value.avatars)
        writer.name("default_avatar_id"); this.defaultAvatarIdAdapter.toJson(writer, value.defaultAvatarId)
        writer.endObject()
    }

    override fun toString(): String = buildString(39) { append("GeneratedJsonAdapter(").append("QbotAvatarCatalog").append(')') }
}

/*
 * Reads and writes QbotProfile JSON with one adapter per field type. fromJson accepts keys in any
 * order, skips unknown ones, and clears a bit in a mask for each defaulted field it sees. botId is
 * the only required key and has no bit. If all seven defaulted fields were present, the public
 * constructor is called. Otherwise a reflected defaults constructor, cached after its first
 * lookup, receives the mask and fills in the absent fields. toJson writes all eight keys in a
 * fixed order, passing nullable values to their adapters unchanged.
 */
package com.alnevio.mobile.features.qbot

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonReader.Options
import java.lang.reflect.Constructor

class QbotProfileJsonAdapter(moshi: Moshi) : JsonAdapter<QbotProfile>() {
    /**
     * Option indexes 0 to 7 follow the constructor parameter order, and the field at index i
     * clears bit 1 shl i.
     */
    val options = Options.of("bot_id", "display_name", "avatar_id", "avatar_url", "version", "avatars", "avatar_states", "default_avatar_id")
    val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "botId")
    /**
     * This adapter has the same String type as stringAdapter but serves fields that may hold null,
     * so what it reads is not null-checked.
     */
    val nullableStringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "avatarId")
    /**
     * Built on the primitive long type; a JSON null for version is caught after it is read.
     */
    val longAdapter = moshi.adapter<Long>(Long::class.javaPrimitiveType!!, emptySet(), "version")
    val listAdapter: JsonAdapter<List<QbotAvatar>> = moshi.adapter(Types.newParameterizedType(List::class.java, QbotAvatar::class.java), emptySet(), "avatars")
    val mapAdapter: JsonAdapter<Map<String, QbotAvatarState>> = moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, QbotAvatarState::class.java), emptySet(), "avatarStates")

    @Volatile
    var constructorCache: Constructor<QbotProfile>? = null

    override fun fromJson(reader: JsonReader): QbotProfile {
        var botId: String? = null
        var name: String? = null
        var avatarId: String? = null
        var avatarUrl: String? = null
        // version starts at 0L, not null, because the reflective call passes it to a primitive
        // long parameter, and null cannot be unboxed there. While its bit is still set, the
        // constructor applies its own default instead.
        var version: Long? = 0L
        var avatars: List<QbotAvatar>? = null
        var avatarStates: Map<String, QbotAvatarState>? = null
        var defaultAvatarId: String? = null
        reader.beginObject()
        // Each cleared bit marks a field that was present in the JSON.
        var constructorId = -1
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // botId clears no bit because it has no default and must be present on both paths.
                0 -> {
                    botId = stringAdapter.fromJson(reader)
                    if (botId == null) {
                        throw Util.unexpectedNull("botId", "bot_id", reader)
                    }
                }
                1 -> {
                    name = stringAdapter.fromJson(reader)
                    if (name == null) {
                        throw Util.unexpectedNull("name", "display_name", reader)
                    }
                    // A JSON null for display_name throws above, so a name that is present is
                    // never null. The same holds for avatar_url and version.
                    constructorId = constructorId and 2.inv()
                }
                2 -> {
                    avatarId = nullableStringAdapter.fromJson(reader)
                    constructorId = constructorId and 4.inv()
                }
                3 -> {
                    avatarUrl = stringAdapter.fromJson(reader)
                    if (avatarUrl == null) {
                        throw Util.unexpectedNull("avatarUrl", "avatar_url", reader)
                    }
                    constructorId = constructorId and 8.inv()
                }
                4 -> {
                    version = longAdapter.fromJson(reader)
                    if (version == null) {
                        throw Util.unexpectedNull("version", "version", reader)
                    }
                    constructorId = constructorId and 16.inv()
                }
                5 -> {
                    avatars = listAdapter.fromJson(reader)
                    constructorId = constructorId and 32.inv()
                }
                6 -> {
                    avatarStates = mapAdapter.fromJson(reader)
                    constructorId = constructorId and 64.inv()
                }
                7 -> {
                    defaultAvatarId = nullableStringAdapter.fromJson(reader)
                    constructorId = constructorId and 128.inv()
                }
            }
        }
        reader.endObject()
        // -255 is -1 with bit values 2 through 128 all cleared (-1 minus 254), which means all
        // seven defaulted fields were read. If only avatar_id is missing, the mask is -251 and the
        // reflective path runs instead.
        if (constructorId == -255) {
            if (botId == null) {
                throw Util.missingProperty("botId", "bot_id", reader)
            }
            // The casts and version!! cannot fail, because reaching this branch means each of
            // these fields was read and null-checked.
            return QbotProfile(botId, name as String, avatarId, avatarUrl as String, version!!, avatars, avatarStates, defaultAvatarId)
        }
        var constructor = this.constructorCache
        if (constructor == null) {
            // The parameter types mirror the eight fields, followed by the int mask and the marker
            // class. Long.TYPE matches the primitive long the data class uses for version.
            constructor = QbotProfile::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                java.lang.Long.TYPE,
                List::class.java,
                Map::class.java,
                String::class.java,
                Integer.TYPE,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            )
            // The constructor is cached so that later calls skip the lookup.
            this.constructorCache = constructor
        }
        val nameValue = name
        val avatarUrlValue = avatarUrl
        val versionValue = version
        // botId is checked after the whole object has been consumed, so its absence is reported as
        // a missing property.
        val botIdValue = botId ?: throw Util.missingProperty("botId", "bot_id", reader)

        // Absent fields arrive as null, or as 0L for version, and the constructor replaces them
        // with defaults by reading the mask. The final null fills the marker parameter.
        return constructor!!.newInstance(botIdValue, nameValue, avatarId, avatarUrlValue, versionValue, avatars, avatarStates, defaultAvatarId, constructorId, null)
    }

    /**
     * A null profile throws instead of being written. Every field is written under its JSON name
     * in declaration order.
     */
    override fun toJson(writer: JsonWriter, value: QbotProfile?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("bot_id")
        stringAdapter.toJson(writer, value.botId)
        writer.name("display_name")
        stringAdapter.toJson(writer, value.name)
        writer.name("avatar_id")
        nullableStringAdapter.toJson(writer, value.avatarId)
        writer.name("avatar_url")
        stringAdapter.toJson(writer, value.avatarUrl)
        writer.name("version")
        // version goes through the primitive long adapter and is written as a JSON number.
        longAdapter.toJson(writer, value.version)
        writer.name("avatars")
        listAdapter.toJson(writer, value.avatars)
        writer.name("avatar_states")
        mapAdapter.toJson(writer, value.avatarStates)
        writer.name("default_avatar_id")
        nullableStringAdapter.toJson(writer, value.defaultAvatarId)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(33) { append("GeneratedJsonAdapter(QbotProfile)") }
    }
}

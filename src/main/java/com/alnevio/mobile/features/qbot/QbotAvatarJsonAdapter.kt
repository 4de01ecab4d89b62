/*
 * Maps a QbotAvatar to and from a JSON object keyed avatar_id, avatar_url, display_name and
 * avatar_states. avatar_id and avatar_url are required: fromJson throws when either is null or
 * absent. display_name and avatar_states are tracked in a bit mask. When either is absent, the
 * object is built through a cached synthetic constructor that receives the mask so it can apply
 * defaults. One String adapter serves all three string keys.
 */
package com.alnevio.mobile.features.qbot

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class QbotAvatarJsonAdapter(moshi: Moshi) : JsonAdapter<QbotAvatar>() {
    private val options: JsonReader.Options = JsonReader.Options.of("avatar_id", "avatar_url", "display_name", "avatar_states")
    /**
     * Shared by the reads and writes of id, url and displayName.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")
    private val avatarStatesAdapter: JsonAdapter<Map<String, QbotAvatarState>> = moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, QbotAvatarState::class.java), emptySet(), "avatarStates")

    @Volatile
    private var constructorRef: Constructor<QbotAvatar>? = null

    override fun fromJson(reader: JsonReader): QbotAvatar {
        var id: String? = null; var url: String? = null; var displayName: String? = null; var avatarStates: Map<String, QbotAvatarState>? = null
        // Only properties with defaults have a bit here; missing ones keep theirs and get the default value.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "avatar_id", reader)
                1 -> url = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "avatar_url", reader)
                2 -> {
                    displayName = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("displayName", "display_name", reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    // Unlike the other keys, a JSON null here is accepted and stored, and the key
                    // still counts as present.
                    avatarStates = this.avatarStatesAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        // -13 is -1 with bits 2 and 3 cleared, meaning display_name and avatar_states were both
        // read.
        if (mask == -13) {
            return QbotAvatar(
                id = id ?: throw Util.missingProperty("id", "avatar_id", reader),
                url = url ?: throw Util.missingProperty("url", "avatar_url", reader),
                displayName = displayName as String,
                avatarStates = avatarStates
            )
        }
        val localConstructor: Constructor<QbotAvatar> = this.constructorRef
            ?: QbotAvatar::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, Map::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // The required checks repeat here because this path is also reached with id or url absent;
        // as arguments, they throw before newInstance is called.
        return localConstructor.newInstance(
            id ?: throw Util.missingProperty("id", "avatar_id", reader),
            url ?: throw Util.missingProperty("url", "avatar_url", reader),
            displayName,
            avatarStates,
            mask,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: QbotAvatar?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("avatar_id"); this.stringAdapter.toJson(writer, value.id)
        writer.name("avatar_url"); this.stringAdapter.toJson(writer, value.url)
        writer.name("display_name"); this.stringAdapter.toJson(writer, value.displayName)
        writer.name("avatar_states"); this.avatarStatesAdapter.toJson(writer, value.avatarStates)
        writer.endObject()
    }

    override fun toString(): String = buildString(32) { append("GeneratedJsonAdapter(").append("QbotAvatar").append(')') }
}

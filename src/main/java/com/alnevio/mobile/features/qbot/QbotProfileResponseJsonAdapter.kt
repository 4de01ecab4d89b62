/*
 * Converts between JSON objects with snake_case keys and QbotProfileResponse, handing each value
 * to a Moshi adapter obtained once in the constructor. fromJson walks the object's keys, matches
 * each by its position in options, keeps the parsed value in a local and clears one bit of a mask
 * for every key seen. It then calls the primary constructor when all 17 keys appeared, or
 * otherwise the defaults constructor, found by reflection and cached in constructorRef, which
 * fills in the absent properties. toJson writes every property back under the same keys in the
 * same order, so the key list, the mask bits and both constructor argument lists must stay
 * aligned.
 */
package com.alnevio.mobile.features.qbot

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class QbotProfileResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<QbotProfileResponse>() {
    /**
     * A key's index in this list is both its case number in fromJson and its bit number in
     * localMask, so inserting or reordering a key shifts both; for example display_name is index 1
     * and clears bit 1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "bot_id",
        "display_name",
        "avatar_id",
        "avatar_url",
        "version",
        "status",
        "avatars",
        "default_avatar_id",
        "avatar_states",
        "transition",
        "pinned",
        "pinned_at",
        "unread_count",
        "marked_unread",
        "last_activity_at",
        "last_message_preview",
        "last_message_preview_i18n",
    )

    /**
     * Shared by every nullable String property: bot_id, status, transition, pinned_at,
     * last_activity_at and last_message_preview. A JSON null comes back as null and is stored as
     * is.
     */
    private val botIdAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        setOf(),
        "botId",
    )

    /**
     * Used for the String properties that may not be null; it can still return null for a JSON
     * null, which each use in fromJson turns into an exception.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        setOf(),
        "displayName",
    )

    /**
     * Built for the primitive long type, matching the primitive long slot that the defaults
     * constructor lookup asks for in the version position.
     */
    private val versionAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.javaPrimitiveType!!,
        setOf(),
        "version",
    )

    /**
     * The element type is given through Types.newParameterizedType so that Moshi can resolve the
     * QbotAvatar adapter for each list item.
     */
    private val avatarsAdapter: JsonAdapter<List<QbotAvatar>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, QbotAvatar::class.java),
        setOf(),
        "avatars",
    )

    private val avatarStatesAdapter: JsonAdapter<Map<String, QbotAvatarState>?> = moshi.adapter(
        Types.newParameterizedType(
            Map::class.java, String::class.java,
            QbotAvatarState::class.java,
        ),
        setOf(),
        "avatarStates",
    )

    /**
     * Boxed Boolean so that a JSON null stays null; the same adapter also reads marked_unread.
     */
    private val pinnedAdapter: JsonAdapter<Boolean?> = moshi.adapter(
        Boolean::class.javaObjectType,
        setOf(),
        "pinned",
    )

    /**
     * Boxed Long so that unread_count can hold null, unlike the primitive version.
     */
    private val unreadCountAdapter: JsonAdapter<Long?> = moshi.adapter(
        Long::class.javaObjectType,
        setOf(),
        "unreadCount",
    )

    private val lastMessagePreviewI18nAdapter: JsonAdapter<Map<String, String>?> = moshi.adapter(
        Types.newParameterizedType(
            Map::class.java, String::class.java,
            String::class.java,
        ),
        setOf(),
        "lastMessagePreviewI18n",
    )

    /**
     * Filled on the first parse that misses a key. Volatile, so a constructor cached by one thread
     * is seen by the others; two threads racing here may each do the lookup, which only repeats
     * the work.
     */
    @Volatile
    private var constructorRef: Constructor<QbotProfileResponse>? = null

    /**
     * 41 is the exact length of the appended label.
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(QbotProfileResponse)")
    }

    /**
     * The mask starts as -1 with all bits set, and reading key i clears bit i, so after the loop a
     * bit among 0 to 16 that is still set means that key never appeared. A duplicate key
     * overwrites the earlier value and clears the same bit again, so its last occurrence wins.
     */
    override fun fromJson(reader: JsonReader): QbotProfileResponse {
        var localMask = -1
        var botId: String? = null
        var displayName: String? = null
        var avatarId: String? = null
        var avatarUrl: String? = null
        // Starts non-null because the defaults constructor takes a primitive long here, and a null
        // in that slot would make newInstance fail; while bit 4 stays set the value is ignored.
        var version: Long? = 0L
        var status: String? = null
        var avatars: List<QbotAvatar>? = null
        var defaultAvatarId: String? = null
        var avatarStates: Map<String, QbotAvatarState>? = null
        var transition: String? = null
        var pinned: Boolean? = null
        var pinnedAt: String? = null
        var unreadCount: Long? = null
        var markedUnread: Boolean? = null
        var lastActivityAt: String? = null
        var lastMessagePreview: String? = null
        var lastMessagePreviewI18n: Map<String, String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            val index = reader.selectName(options)
            when (index) {
                -1 -> {
                    // selectName returns -1 without consuming a name it does not match, so the
                    // name and then its whole value are skipped to leave the reader at the next
                    // key.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // Nullable properties store whatever the adapter returns, JSON null included,
                    // and still clear their bit, so an explicit null counts as present and
                    // overrides any default.
                    botId = botIdAdapter.fromJson(reader)
                    localMask = localMask and (1 shl 0).inv()
                }

                1 -> {
                    // An explicit JSON null for a required property fails here with an exception
                    // naming both the property and the JSON key, whereas an absent key only leaves
                    // bit 1 set and takes the defaults path.
                    displayName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "displayName", "display_name", reader
                    )
                    localMask = localMask and (1 shl 1).inv()
                }

                2 -> {
                    avatarId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "avatarId", "avatar_id", reader
                    )
                    localMask = localMask and (1 shl 2).inv()
                }

                3 -> {
                    avatarUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "avatarUrl", "avatar_url", reader
                    )
                    localMask = localMask and (1 shl 3).inv()
                }

                4 -> {
                    version = versionAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "version", "version", reader
                    )
                    localMask = localMask and (1 shl 4).inv()
                }

                5 -> {
                    status = botIdAdapter.fromJson(reader)
                    localMask = localMask and (1 shl 5).inv()
                }

                6 -> {
                    // A null list fails like the required strings, while an empty array is
                    // accepted as an empty list.
                    avatars = avatarsAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "avatars", "avatars", reader
                    )
                    localMask = localMask and (1 shl 6).inv()
                }

                7 -> {
                    defaultAvatarId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "defaultAvatarId", "default_avatar_id", reader
                    )
                    localMask = localMask and (1 shl 7).inv()
                }

                8 -> {
                    avatarStates = avatarStatesAdapter.fromJson(reader)
                    localMask = localMask and (1 shl 8).inv()
                }

                9 -> {
                    transition = botIdAdapter.fromJson(reader)
                    localMask = localMask and (1 shl 9).inv()
                }

                10 -> {
                    pinned = pinnedAdapter.fromJson(reader)
                    localMask = localMask and (1 shl 10).inv()
                }

                11 -> {
                    pinnedAt = botIdAdapter.fromJson(reader)
                    localMask = localMask and (1 shl 11).inv()
                }

                12 -> {
                    unreadCount = unreadCountAdapter.fromJson(reader)
                    localMask = localMask and (1 shl 12).inv()
                }

                13 -> {
                    markedUnread = pinnedAdapter.fromJson(reader)
                    localMask = localMask and (1 shl 13).inv()
                }

                14 -> {
                    lastActivityAt = botIdAdapter.fromJson(reader)
                    localMask = localMask and (1 shl 14).inv()
                }

                15 -> {
                    lastMessagePreview = botIdAdapter.fromJson(reader)
                    localMask = localMask and (1 shl 15).inv()
                }

                16 -> {
                    lastMessagePreviewI18n = lastMessagePreviewI18nAdapter.fromJson(reader)
                    localMask = localMask and (1 shl 16).inv()
                }

                else -> Unit
            }
        }
        reader.endObject()
        // 0xFFFE0000 is -1 with bits 0 through 16 cleared, a state reached only when each of the
        // 17 keys was read at least once. The !! below then cannot fail, because each required
        // value was null-checked as it was read.
        if (localMask == 0xFFFE0000.toInt()) {
            // All optional properties are present, use direct constructor
            return QbotProfileResponse(
                botId = botId,
                displayName = displayName!!,
                avatarId = avatarId!!,
                avatarUrl = avatarUrl!!,
                version = version!!,
                status = status,
                avatars = avatars!!,
                defaultAvatarId = defaultAvatarId!!,
                avatarStates = avatarStates,
                transition = transition,
                pinned = pinned,
                pinnedAt = pinnedAt,
                unreadCount = unreadCount,
                markedUnread = markedUnread,
                lastActivityAt = lastActivityAt,
                lastMessagePreview = lastMessagePreview,
                lastMessagePreviewI18n = lastMessagePreviewI18n,
            )
        }
        // Signature of the synthetic defaults constructor: the 17 properties, the
        // Int mask and the marker class, in exactly this order; any mismatch makes
        // getDeclaredConstructor throw NoSuchMethodException.
        val localConstructor: Constructor<QbotProfileResponse> = this.constructorRef ?:
        QbotProfileResponse::class.java.getDeclaredConstructor(
            String::class.java, // botId
            String::class.java, // displayName
            String::class.java, // avatarId
            String::class.java, // avatarUrl
            Long::class.javaPrimitiveType!!, // version
            String::class.java, // status
            List::class.java, // avatars
            String::class.java, // defaultAvatarId
            Map::class.java, // avatarStates
            String::class.java, // transition
            Boolean::class.javaObjectType, // pinned
            String::class.java, // pinnedAt
            Long::class.javaObjectType, // unreadCount
            Boolean::class.javaObjectType, // markedUnread
            String::class.java, // lastActivityAt
            String::class.java, // lastMessagePreview
            Map::class.java, // lastMessagePreviewI18n
            Integer.TYPE, // localMask
            Util.DEFAULT_CONSTRUCTOR_MARKER, // marker
        ).also { this.constructorRef = it }
        // With a missing key, its null placeholder is ignored
        // because its mask bit is still set. For example, only bot_id and version present gives a
        // mask of 0xFFFFFFEE, so bits 0 and 4 take the parsed values and the rest use defaults.
        return localConstructor.newInstance(
            botId, // botId
            displayName, // displayName
            avatarId, // avatarId
            avatarUrl, // avatarUrl
            version, // version
            status, // status
            avatars, // avatars
            defaultAvatarId, // defaultAvatarId
            avatarStates, // avatarStates
            transition, // transition
            pinned, // pinned
            pinnedAt, // pinnedAt
            unreadCount, // unreadCount
            markedUnread, // markedUnread
            lastActivityAt, // lastActivityAt
            lastMessagePreview, // lastMessagePreview
            lastMessagePreviewI18n, // lastMessagePreviewI18n
            localMask, // localMask
            null, // localMarker
        )
    }

    /**
     * Writes all 17 keys in options order, sending null values through their adapters; whether a
     * null's key then appears depends on the writer's serializeNulls setting. A null value itself
     * throws, so callers that may pass null need the nullSafe wrapper.
     */
    override fun toJson(writer: JsonWriter, value: QbotProfileResponse?) {
        val entry = value ?: throw NullPointerException(
            "value_ was null! Wrap in .nullSafe() to write nullable values."
        )
        writer.beginObject()
        writer.name("bot_id")
        botIdAdapter.toJson(writer, entry.botId)
        writer.name("display_name")
        stringAdapter.toJson(writer, entry.displayName)
        writer.name("avatar_id")
        stringAdapter.toJson(writer, entry.avatarId)
        writer.name("avatar_url")
        stringAdapter.toJson(writer, entry.avatarUrl)
        writer.name("version")
        versionAdapter.toJson(writer, entry.version)
        writer.name("status")
        botIdAdapter.toJson(writer, entry.status)
        writer.name("avatars")
        avatarsAdapter.toJson(writer, entry.avatars)
        writer.name("default_avatar_id")
        stringAdapter.toJson(writer, entry.defaultAvatarId)
        writer.name("avatar_states")
        avatarStatesAdapter.toJson(writer, entry.avatarStates)
        writer.name("transition")
        botIdAdapter.toJson(writer, entry.transition)
        writer.name("pinned")
        pinnedAdapter.toJson(writer, entry.pinned)
        writer.name("pinned_at")
        botIdAdapter.toJson(writer, entry.pinnedAt)
        writer.name("unread_count")
        unreadCountAdapter.toJson(writer, entry.unreadCount)
        writer.name("marked_unread")
        pinnedAdapter.toJson(writer, entry.markedUnread)
        writer.name("last_activity_at")
        botIdAdapter.toJson(writer, entry.lastActivityAt)
        writer.name("last_message_preview")
        botIdAdapter.toJson(writer, entry.lastMessagePreview)
        writer.name("last_message_preview_i18n")
        lastMessagePreviewI18nAdapter.toJson(writer, entry.lastMessagePreviewI18n)
        writer.endObject()
    }
}

/*
 * Converts JSON objects with snake_case keys to and from ControlLogicalProjectGroupDTO through
 * Moshi. fromJson makes one pass over the object: it matches each name against the options table
 * and decodes the value with the delegate adapter for that name. For each of the seven properties
 * from disambiguator to hasMore, it also clears one bit of a mask. When the object closes, a mask
 * with all seven bits cleared goes to the primary constructor. Any other mask goes to the Kotlin
 * synthetic defaults constructor, which is found once by reflection and kept in cachedConstructor.
 * toJson writes the properties in a fixed order through the same delegates.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import app.startup2.TextUtils2
import com.alnevio.mobile.domain.entities.LogicalProjectPresentation
import java.lang.reflect.Constructor

class ControlLogicalProjectGroupDTOJsonAdapter(moshi: Moshi) : JsonAdapter<ControlLogicalProjectGroupDTO>() {
    /**
     * The index of each name here is the value selectName returns and the case number in fromJson,
     * so reordering entries means reordering those cases; a name not listed yields -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "key",
        "kind",
        "display_name",
        "disambiguator",
        "presentation",
        "workspace_name_source",
        "session_count",
        "last_session_at",
        "sessions",
        "has_more",
    )

    /**
     * Non-null String adapter, reused for kind and display_name as well as key; each use turns a
     * JSON null into unexpectedNull.
     */
    private val keyAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "key")

    /**
     * Nullable String adapter, shared by disambiguator and last_session_at; a JSON null here is
     * kept as null rather than rejected.
     */
    private val disambiguatorAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "disambiguator")

    private val presentationAdapter: JsonAdapter<LogicalProjectPresentation?> = moshi.adapter(LogicalProjectPresentation::class.java, emptySet(), "presentation")

    /**
     * Decoding into Any lets Moshi's built-in object adapter return whatever JSON shape arrives,
     * such as a map, list, string, number or boolean.
     */
    private val workspaceNameSourceAdapter: JsonAdapter<Any?> = moshi.adapter(Any::class.java, emptySet(), "workspaceNameSource")

    private val sessionCountAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "sessionCount")

    private val sessionsAdapter: JsonAdapter<List<ControlSessionDTO>> = moshi.adapter(Types.newParameterizedType(List::class.java, ControlSessionDTO::class.java), emptySet(), "sessions")

    private val hasMoreAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "hasMore")

    @Volatile
    private var cachedConstructor: Constructor<ControlLogicalProjectGroupDTO>? = null

    /**
     * A repeated name overwrites the earlier value and leaves its mask bit cleared; a null or
     * absent required property throws through Util.
     */
    override fun fromJson(reader: JsonReader): ControlLogicalProjectGroupDTO {
        var key: String? = null
        var kind: String? = null
        var displayName: String? = null
        var disambiguator: String? = null
        var presentation: LogicalProjectPresentation? = null
        var workspaceNameSource: Any? = null
        // 0 and false are placeholders: if the key never appears, its mask bit stays set and the
        // constructor's own default replaces them.
        var sessionCount: Int? = 0
        var lastSessionAt: String? = null
        var sessions: List<ControlSessionDTO>? = null
        var hasMore: Boolean? = false
        // Starts with every bit set. Each property from disambiguator (bit 3) to hasMore (bit 9)
        // clears the bit at its constructor parameter position; bits 0 to 2 for key, kind and
        // displayName are never cleared.
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    key = keyAdapter.fromJson(reader)
                    if (key == null) {
                        throw Util.unexpectedNull("key", "key", reader)
                    }
                }
                1 -> {
                    kind = keyAdapter.fromJson(reader)
                    if (kind == null) {
                        throw Util.unexpectedNull("kind", "kind", reader)
                    }
                }
                2 -> {
                    displayName = keyAdapter.fromJson(reader)
                    if (displayName == null) {
                        throw Util.unexpectedNull("displayName", "display_name", reader)
                    }
                }
                3 -> {
                    disambiguator = disambiguatorAdapter.fromJson(reader)
                    // 8 is bit 3, the fourth parameter; a JSON null still clears it, so an
                    // explicit null overrides the default.
                    mask = (mask and 8.inv())
                }
                4 -> {
                    presentation = presentationAdapter.fromJson(reader)
                    mask = (mask and 16.inv())
                }
                5 -> {
                    workspaceNameSource = workspaceNameSourceAdapter.fromJson(reader)
                    mask = (mask and 32.inv())
                }
                6 -> {
                    sessionCount = sessionCountAdapter.fromJson(reader)
                    if (sessionCount == null) {
                        throw Util.unexpectedNull("sessionCount", "session_count", reader)
                    }
                    // Cleared only after the null check, so a cleared bit 6 means sessionCount
                    // holds a real number.
                    mask = (mask and 64.inv())
                }
                7 -> {
                    lastSessionAt = disambiguatorAdapter.fromJson(reader)
                    mask = (mask and 128.inv())
                }
                8 -> {
                    sessions = sessionsAdapter.fromJson(reader)
                    if (sessions == null) {
                        throw Util.unexpectedNull("sessions", "sessions", reader)
                    }
                    mask = (mask and 256.inv())
                }
                9 -> {
                    hasMore = hasMoreAdapter.fromJson(reader)
                    if (hasMore == null) {
                        throw Util.unexpectedNull("hasMore", "has_more", reader)
                    }
                    mask = (mask and 512.inv())
                }
                -1 -> {
                    // Unknown keys are consumed and ignored, so extra fields do not fail decoding.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // mask reaches -1017 only when bits 3 to 9 are all cleared: -1 minus 1016
        // (8+16+32+64+128+256+512). Missing only presentation, for example, leaves -1001 and takes
        // the reflective path.
        reader.endObject()
        // Every optional property was present, so the primary constructor can be used directly.
        if (mask == -1017) {
            // key, kind and displayName have no mask bit, so their absence is caught here by
            // missingProperty instead.
            val nonNullKey = key ?: throw Util.missingProperty("key", "key", reader)
            val nonNullKind = kind ?: throw Util.missingProperty("kind", "kind", reader)
            val nonNullDisplayName = displayName ?: throw Util.missingProperty(
                "displayName",
                "display_name",
                reader,
            )
            // The cast cannot meet a null because bit 8 is cleared only after sessions passed its
            // null check.
            @Suppress("UNCHECKED_CAST")
            val nonNullSessions = sessions as List<ControlSessionDTO>
            return ControlLogicalProjectGroupDTO(
                key = nonNullKey,
                kind = nonNullKind,
                displayName = nonNullDisplayName,
                disambiguator = disambiguator,
                presentation = presentation,
                workspaceNameSource = workspaceNameSource,
                sessionCount = sessionCount ?: 0,
                lastSessionAt = lastSessionAt,
                sessions = nonNullSessions,
                hasMore = hasMore ?: false,
            )
        }
        // Otherwise the synthetic defaults constructor fills in the missing properties selected by the mask.
        var constructor = cachedConstructor
        if (constructor == null) {
            // Parameter types must match the synthetic constructor exactly: the ten properties,
            // then one int mask, then the marker class from Util.
            constructor = ControlLogicalProjectGroupDTO::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                LogicalProjectPresentation::class.java,
                Any::class.java,
                Int::class.javaPrimitiveType,
                String::class.java,
                List::class.java,
                Boolean::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            )
            cachedConstructor = constructor
        }
        // These checks run before newInstance, so a missing required key throws before any
        // instance is built.
        val nonNullKey = key ?: throw Util.missingProperty("key", "key", reader)
        val nonNullKind = kind ?: throw Util.missingProperty("kind", "kind", reader)
        val nonNullDisplayName = displayName ?: throw Util.missingProperty("displayName", "display_name", reader)
        // For each set bit, the constructor ignores the passed placeholder (null, 0 or false) and
        // uses its declared default; the trailing null fills the marker parameter.
        return constructor.newInstance(
            nonNullKey,
            nonNullKind,
            nonNullDisplayName,
            disambiguator,
            presentation,
            workspaceNameSource,
            sessionCount ?: 0,
            lastSessionAt,
            sessions,
            hasMore ?: false,
            mask,
            null,
        )
    }

    /**
     * Writes each property, nulls included, in the same order as the options table; a null value
     * itself throws.
     */
    override fun toJson(writer: JsonWriter, value: ControlLogicalProjectGroupDTO?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("key")
        keyAdapter.toJson(writer, value.key)
        writer.name("kind")
        keyAdapter.toJson(writer, value.kind)
        writer.name("display_name")
        keyAdapter.toJson(writer, value.displayName)
        writer.name("disambiguator")
        disambiguatorAdapter.toJson(writer, value.disambiguator)
        writer.name("presentation")
        presentationAdapter.toJson(writer, value.presentation)
        writer.name("workspace_name_source")
        workspaceNameSourceAdapter.toJson(writer, value.workspaceNameSource)
        writer.name("session_count")
        // No writer.name call precedes lastSessionAt; the key "last_session_at" is handed to
        // writeIntField together with the count.
        TextUtils2.writeIntField(value.sessionCount, sessionCountAdapter, writer, "last_session_at")
        disambiguatorAdapter.toJson(writer, value.lastSessionAt)
        writer.name("sessions")
        sessionsAdapter.toJson(writer, value.sessions)
        writer.name("has_more")
        TextUtils2.writeBooleanField(value.hasMore, hasMoreAdapter, writer)
    }

    override fun toString(): String {
        // 51 equals the character length of the label passed with it.
        return TextUtils2.newBuilderWith(51, "GeneratedJsonAdapter(ControlLogicalProjectGroupDTO)", "toString(...)")
    }
}

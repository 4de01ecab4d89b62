/*
 * Reads and writes ControlSessionGroupDTO as a JSON object with "key", "sessions" and "has_more"
 * for Moshi. fromJson routes each known key to its adapter, skips any other key, and clears a mask
 * bit for sessions and has_more but not for key, which has no default. After the object closes,
 * key must be present. A full mask calls the plain constructor; any other mask calls the cached
 * defaults constructor, which fills in emptyList() or null for the missing values.
 */
package com.alnevio.mobile.data.repositories

import com.alnevio.mobile.core.networking.SkipBadListElements
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ControlSessionGroupDTOJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ControlSessionGroupDTO>() {
    private val options = JsonReader.Options.of("key", "sessions", "has_more")

    private val keyAdapter = moshi.adapter<String>(String::class.java, emptySet(), "key")

    /**
     * This adapter is requested with the SkipBadListElements qualifier, so Moshi resolves it
     * through the factory it has for that annotation.
     */
    private val sessionsAdapter: JsonAdapter<List<ControlSessionDTO>> =
        moshi.adapter<List<ControlSessionDTO>>(
            Types.newParameterizedType(
                List::class.java,
                ControlSessionDTO::class.java,
            ),
            setOf(SkipBadListElements()),
            "sessions",
        )

    private val hasMoreAdapter: JsonAdapter<Boolean?> =
        moshi.adapter<Boolean?>(Boolean::class.javaObjectType, emptySet(), "hasMore")

    /**
     * Caches the reflective constructor lookup. A race between threads only repeats the lookup
     * with an equal result.
     */
    @Volatile
    private var constructorRef: Constructor<ControlSessionGroupDTO>? = null

    override fun fromJson(reader: JsonReader): ControlSessionGroupDTO? {
        var key: String? = null
        var sessions: List<ControlSessionDTO>? = null
        var hasMore: Boolean? = null

        // A set bit means the parameter was absent and takes its default value.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                // key clears no bit, so bit 0 stays set on every path, and its presence is checked
                // through the local after the loop.
                0 -> {
                    key = keyAdapter.fromJson(reader)
                    if (key == null) {
                        throw Util.unexpectedNull("key", "key", reader)
                    }
                }

                1 -> {
                    sessions = sessionsAdapter.fromJson(reader)
                    if (sessions == null) {
                        throw Util.unexpectedNull("sessions", "sessions", reader)
                    }
                    // 0xFFFFFFFD is the inverse of 2, so bit 1 is cleared only after a non-null
                    // list was read. That ordering is what makes the later cast to List hold.
                    mask = mask and 0xFFFFFFFD.toInt()
                }

                2 -> {
                    // has_more is not null-checked, and reading it still clears bit 2, so an
                    // explicit JSON null stays null.
                    hasMore = hasMoreAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFFB.toInt()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFFF9 leaves only bits 1 and 2 clear. For example, {"key":"k","has_more":true}
        // gives 0xFFFFFFFB, fails this test, and the defaults constructor sets sessions to
        // emptyList().
        if (mask == 0xFFFFFFF9.toInt()) {
            if (key == null) {
                throw Util.missingProperty("key", "key", reader)
            }
            return ControlSessionGroupDTO(key, sessions as List<ControlSessionDTO>, hasMore)
        } else {
            // Some parameters are missing, so the synthetic defaults constructor is used.
            var localConstructor = constructorRef
            if (localConstructor == null) {
                localConstructor =
                    ControlSessionGroupDTO::class.java.getDeclaredConstructor(
                        String::class.java,
                        List::class.java,
                        Boolean::class.javaObjectType,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER,
                    )
                constructorRef = localConstructor
            }
            if (key != null) {
                // sessions is null here when the key was absent, and bit 1 stays set, so the
                // constructor replaces the null with its default.
                return localConstructor.newInstance(key, sessions, hasMore, mask, null)
            } else {
                throw Util.missingProperty("key", "key", reader)
            }
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value: ControlSessionGroupDTO?,
    ) {
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }
        writer.beginObject()
        writer.name("key")
        keyAdapter.toJson(writer, value.key)
        writer.name("sessions")
        sessionsAdapter.toJson(writer, value.sessions)
        writer.name("has_more")
        hasMoreAdapter.toJson(writer, value.hasMore)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ControlSessionGroupDTO)"
}

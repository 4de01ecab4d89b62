/*
 * Converts ControlProjectSummaryDTO to and from JSON with Moshi. project_name and session_count
 * are required: a JSON null throws unexpectedNull, and a key that is absent when the object ends
 * throws missingProperty. last_session_at is the only property with a default, so mask only
 * records whether it appeared, which chooses between the primary constructor and the cached
 * reflective defaults constructor.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import app.startup2.TextUtils2
import java.lang.reflect.Constructor

class ControlProjectSummaryDTOJsonAdapter(moshi: Moshi) : JsonAdapter<ControlProjectSummaryDTO>() {
    /**
     * The position of each name is its case number in fromJson; any other name yields -1 and is
     * skipped.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("project_name", "session_count", "last_session_at")

    private val projectNameAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "projectName")

    private val sessionCountAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "sessionCount")

    private val lastSessionAtAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "lastSessionAt")

    @Volatile
    private var cachedConstructor: Constructor<ControlProjectSummaryDTO>? = null

    override fun fromJson(reader: JsonReader): ControlProjectSummaryDTO {
        var projectName: String? = null
        // null rather than 0, so an absent session_count reaches missingProperty instead of
        // passing as zero.
        var sessionCount: Int? = null
        var lastSessionAt: String? = null
        // Only bit 2, for lastSessionAt, is ever cleared.
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    projectName = projectNameAdapter.fromJson(reader)
                    if (projectName == null) {
                        throw Util.unexpectedNull("projectName", "project_name", reader)
                    }
                }
                1 -> {
                    sessionCount = sessionCountAdapter.fromJson(reader)
                    if (sessionCount == null) {
                        throw Util.unexpectedNull("sessionCount", "session_count", reader)
                    }
                }
                2 -> {
                    lastSessionAt = lastSessionAtAdapter.fromJson(reader)
                    // Assigning -5 equals clearing bit 2 (value 4) from -1, since nothing else
                    // changes mask; an explicit null still counts as present.
                    mask = -5
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Example: {"project_name":"a","session_count":3} leaves mask at -1, so bit 2 stays set
        // and the defaults constructor gives lastSessionAt its default null.
        reader.endObject()
        // The only optional property was present; otherwise the defaults constructor supplies it.
        if (mask == -5) {
            return ControlProjectSummaryDTO(
                projectName = projectName ?: throw Util.missingProperty("projectName", "project_name", reader),
                sessionCount = sessionCount ?: throw Util.missingProperty("sessionCount", "session_count", reader),
                lastSessionAt = lastSessionAt,
            )
        } else {
            var constructor = cachedConstructor
            if (constructor == null) {
                // Parameter types follow the synthetic constructor: the three properties, the int
                // mask, then the marker class.
                constructor = ControlProjectSummaryDTO::class.java.getDeclaredConstructor(
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                )
                cachedConstructor = constructor
            }
            // Both required checks run before newInstance, so no instance is built without a name
            // and count.
            return constructor.newInstance(
                projectName ?: throw Util.missingProperty("projectName", "project_name", reader),
                sessionCount ?: throw Util.missingProperty("sessionCount", "session_count", reader),
                lastSessionAt,
                mask,
                null,
            )
        }
    }

    /**
     * Writes the three keys in declaration order and closes the object.
     */
    override fun toJson(writer: JsonWriter, value: ControlProjectSummaryDTO?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("project_name")
        projectNameAdapter.toJson(writer, value.projectName)
        writer.name("session_count")
        // No writer.name call precedes lastSessionAt; "last_session_at" is passed into
        // writeIntField along with the count.
        TextUtils2.writeIntField(value.sessionCount, sessionCountAdapter, writer, "last_session_at")
        lastSessionAtAdapter.toJson(writer, value.lastSessionAt)
        writer.endObject()
    }

    override fun toString(): String {
        // 46 equals the character length of the label.
        return TextUtils2.newBuilderWith(46, "GeneratedJsonAdapter(ControlProjectSummaryDTO)", "toString(...)")
    }
}

/*
 * Converts between JSON objects and VoiceHistoryConversationDTO with Moshi, mapping snake_case
 * keys such as current_sequence_num onto the Kotlin properties. fromJson reads keys in any order
 * into local variables. It rejects an explicit null for id, current_sequence_num, created_at or
 * updated_at, and records in a bit mask which of the optional keys locale, title, pinned and
 * status appeared. Once the object closes, it checks the four required values and builds the DTO
 * through the primary constructor, or through a cached reflective constructor that fills in
 * defaults when an optional key was absent. toJson writes all eight keys back in a fixed order.
 */
package com.alnevio.mobile.data.realtimevoice

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

class VoiceHistoryConversationDTOJsonAdapter(moshi: Moshi): JsonAdapter<VoiceHistoryConversationDTO>() {
    /**
     * The order of these names fixes the indices that selectName returns, so fromJson's branches 0
     * to 7 depend on it; inserting or reordering a name means renumbering those branches and their
     * mask bits.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(*arrayOf<String>("id", "locale", "title", "current_sequence_num", "created_at", "updated_at", "pinned", "status"))
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "locale")
    /**
     * Primitive long adapter, but fromJson still hands back a nullable Long, which the caller
     * checks.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "currentSequenceNum")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")
    /**
     * The boxed Boolean type lets a JSON null for pinned be read as null.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "pinned")
    /**
     * Holds the DTO's defaults constructor, found by reflection on the first parse that lacks an
     * optional key and reused after that; volatile so a reference stored by one thread is seen by
     * others.
     */
    @Volatile
    private var constructorRef: Constructor<VoiceHistoryConversationDTO>? = null
    override fun fromJson(reader: JsonReader): VoiceHistoryConversationDTO? {
        var id: String? = null
        var locale: String? = null
        var title: String? = null
        var currentSequenceNum: Long? = null
        // Starts with every bit set. Each optional key clears its own bit (locale 2, title 4,
        // pinned 64, status 128), and any bit left set tells the defaults constructor to use that
        // parameter's declared default; bits for required parameters are never cleared.
        var mask0 = -1
        var createdAt: String? = null
        var updatedAt: String? = null
        var pinned: Boolean? = null
        var status: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values, so extra fields in the
                    // payload do not fail the parse.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A repeated key overwrites the earlier value; an explicit JSON null for a
                    // required key fails here with unexpectedNull, before the missing-key checks
                    // run.
                    id = stringAdapter.fromJson(reader)
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                }
                1 -> {
                    locale = this.nullableStringAdapter.fromJson(reader)
                    // The bit is cleared even when the value read is null, so an explicit null
                    // locale stays null instead of being replaced by the default.
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    title = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    currentSequenceNum = this.longAdapter.fromJson(reader)
                    if (currentSequenceNum == null) {
                        throw Util.unexpectedNull("currentSequenceNum", "current_sequence_num", reader)
                    }
                }
                4 -> {
                    createdAt = this.stringAdapter.fromJson(reader)
                    if (createdAt == null) {
                        throw Util.unexpectedNull("createdAt", "created_at", reader)
                    }
                }
                5 -> {
                    updatedAt = this.stringAdapter.fromJson(reader)
                    if (updatedAt == null) {
                        throw Util.unexpectedNull("updatedAt", "updated_at", reader)
                    }
                }
                6 -> {
                    pinned = this.nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 64.inv()
                }
                7 -> {
                    status = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 128.inv()
                }
            }
        }
        reader.endObject()
        // Every optional property was present, so the primary constructor can be used directly.
        if (mask0 == -199) {
            // A required key that never appeared leaves its local null and is reported as
            // missingProperty, which is a different error from the explicit-null one thrown inside
            // the loop.
            if (id == null) {
                throw Util.missingProperty("id", "id", reader)
            }
            if (currentSequenceNum == null) {
                throw Util.missingProperty("currentSequenceNum", "current_sequence_num", reader)
            }
            if (createdAt == null) {
                throw Util.missingProperty("createdAt", "created_at", reader)
            }
            if (updatedAt == null) {
                throw Util.missingProperty("updatedAt", "updated_at", reader)
            }
            return VoiceHistoryConversationDTO(id, locale, title, currentSequenceNum, createdAt, updatedAt, pinned, status)
        } else {
            // Example: JSON with locale, pinned and status but no title leaves mask0 at -1 & ~2 &
            // ~64 & ~128 = -195, so bit 4 is still set and this path lets the constructor apply
            // title's default.
            var constructorCopy = this.constructorRef
            if (constructorCopy == null) {
                // This parameter list mirrors the eight properties plus the Int mask and
                // DefaultConstructorMarker that Kotlin appends to a constructor with default
                // arguments, so it must change whenever the DTO's constructor does.
                constructorCopy = VoiceHistoryConversationDTO::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, Long::class.javaPrimitiveType, String::class.java, String::class.java, Boolean::class.javaObjectType, String::class.java, Int::class.javaPrimitiveType, DefaultConstructorMarker::class.java)
                this.constructorRef = constructorCopy
            }
            if (id == null) {
                throw Util.missingProperty("id", "id", reader)
            }
            if (currentSequenceNum == null) {
                throw Util.missingProperty("currentSequenceNum", "current_sequence_num", reader)
            }
            if (createdAt == null) {
                throw Util.missingProperty("createdAt", "created_at", reader)
            }
            if (updatedAt == null) {
                throw Util.missingProperty("updatedAt", "updated_at", reader)
            }
            // The trailing null fills the DefaultConstructorMarker slot; null locals for absent
            // optional keys are only placeholders that the mask tells the constructor to replace.
            return constructorCopy.newInstance(id, locale, title, currentSequenceNum, createdAt, updatedAt, pinned, status, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: VoiceHistoryConversationDTO?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            // Every key is written, nullable ones included; whether a null value actually shows up
            // in the output depends on the writer's serializeNulls setting.
            writer.beginObject()
            writer.name("id")
            this.stringAdapter.toJson(writer, value_.id)
            writer.name("locale")
            this.nullableStringAdapter.toJson(writer, value_.locale)
            writer.name("title")
            this.nullableStringAdapter.toJson(writer, value_.title)
            writer.name("current_sequence_num")
            this.longAdapter.toJson(writer, value_.currentSequenceNum)
            writer.name("created_at")
            this.stringAdapter.toJson(writer, value_.createdAt)
            writer.name("updated_at")
            this.stringAdapter.toJson(writer, value_.updatedAt)
            writer.name("pinned")
            this.nullableBooleanAdapter.toJson(writer, value_.pinned)
            writer.name("status")
            this.nullableStringAdapter.toJson(writer, value_.status)
            writer.endObject()
        }
    }

    override fun toString(): String {
        // The capacity of 49 equals the length of the appended text.
        return buildString(49) { append("GeneratedJsonAdapter(VoiceHistoryConversationDTO)") }
    }
}

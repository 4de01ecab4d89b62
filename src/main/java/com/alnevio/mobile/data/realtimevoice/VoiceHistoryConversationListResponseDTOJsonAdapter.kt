/*
 * Reads and writes VoiceHistoryConversationListResponseDTO with Moshi, handing each element of the
 * data array to the registered VoiceHistoryConversationDTO adapter. fromJson records in a bit mask
 * which of its two keys appeared. When both did, it calls the primary constructor; otherwise a
 * cached reflective constructor applies the declared defaults, emptyList() and false. toJson
 * always writes both keys.
 */
package com.alnevio.mobile.data.realtimevoice

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

class VoiceHistoryConversationListResponseDTOJsonAdapter(moshi: Moshi): JsonAdapter<VoiceHistoryConversationListResponseDTO>() {
    private val options: JsonReader.Options = JsonReader.Options.of(*arrayOf<String>("data", "has_more"))
    /**
     * Requested with a parameterized List type, so Moshi resolves a collection adapter whose
     * elements go through the conversation DTO adapter.
     */
    private val listOfVoiceHistoryConversationDTONullableAnyNullableAnyAdapter: JsonAdapter<List<VoiceHistoryConversationDTO>> = moshi.adapter(Types.newParameterizedType(List::class.java, VoiceHistoryConversationDTO::class.java), emptySet(), "data")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "hasMore")
    @Volatile
    private var constructorRef: Constructor<VoiceHistoryConversationListResponseDTO>? = null
    override fun fromJson(reader: JsonReader): VoiceHistoryConversationListResponseDTO? {
        var data: List<VoiceHistoryConversationDTO>? = null
        // Bit 0 (value 1) stands for data and bit 1 (value 2) for has_more; with both cleared the
        // mask is -4.
        var mask0 = -1
        // False is only a placeholder: if has_more is absent, its mask bit stays set and the
        // constructor substitutes the declared default.
        var hasMore = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    data = this.listOfVoiceHistoryConversationDTONullableAnyNullableAnyAdapter.fromJson(reader)
                    if (data == null) {
                        // An explicit null for data is an error rather than a fallback to the
                        // empty-list default, because the default applies only when the key is
                        // absent.
                        throw Util.unexpectedNull("data_", "data", reader)
                    }
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    hasMore = this.booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hasMore", "has_more", reader)
                    mask0 = mask0 and 2.inv()
                }
            }
        }
        reader.endObject()
        // Every optional property was present, so the primary constructor can be used directly.
        if (mask0 == -4) {
            // The cast holds because mask0 reaches -4 only if bit 0 was cleared, and that happens
            // only after data passed its null check.
            return VoiceHistoryConversationListResponseDTO(data as List<VoiceHistoryConversationDTO>, hasMore)
        } else {
            var constructorCopy = this.constructorRef
            if (constructorCopy == null) {
                constructorCopy = VoiceHistoryConversationListResponseDTO::class.java.getDeclaredConstructor(List::class.java, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType, DefaultConstructorMarker::class.java)
                this.constructorRef = constructorCopy
            }
            // Example: {"has_more": true} leaves mask0 at -1 & ~2 = -3, so bit 0 is still set and
            // the null data argument is replaced by emptyList().
            return constructorCopy.newInstance(data, hasMore, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: VoiceHistoryConversationListResponseDTO?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            writer.beginObject()
            writer.name("data")
            this.listOfVoiceHistoryConversationDTONullableAnyNullableAnyAdapter.toJson(writer, value_.data)
            writer.name("has_more")
            this.booleanAdapter.toJson(writer, value_.hasMore)
            writer.endObject()
        }
    }

    override fun toString(): String {
        // The capacity of 61 equals the length of the appended text.
        return buildString(61) { append("GeneratedJsonAdapter(VoiceHistoryConversationListResponseDTO)") }
    }
}

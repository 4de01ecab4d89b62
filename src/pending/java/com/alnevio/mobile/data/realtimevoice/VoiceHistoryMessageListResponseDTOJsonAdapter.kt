package com.alnevio.mobile.data.realtimevoice

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import app.audit.AuditTextUtils
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

/**
 * Reads and writes VoiceHistoryMessageListResponseDTO by hand through Moshi, mapping the
 * snake_case JSON names to the Kotlin properties.
 */
class VoiceHistoryMessageListResponseDTOJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<VoiceHistoryMessageListResponseDTO>() {
    /**
     * The order of these names fixes the indexes that selectName returns, so the when branches in
     * fromJson must change along with it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("data", "has_more", "next_after_sequence_num")

    private val dataAdapter: JsonAdapter<List<VoiceHistoryStoredMessageDTO>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, VoiceHistoryStoredMessageDTO::class.java),
            emptySet(),
            "data",
        )

    private val hasMoreAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "hasMore")

    private val nextAfterSequenceNumAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.java, emptySet(), "nextAfterSequenceNum")

    @Volatile
    private var cachedConstructor: Constructor<VoiceHistoryMessageListResponseDTO>? = null

    override fun fromJson(reader: JsonReader): VoiceHistoryMessageListResponseDTO? {
        var dataArg: List<VoiceHistoryStoredMessageDTO>? = null
        var hasMoreArg: Boolean? = false
        var nextAfterSequenceNumArg: Long? = null
        // Each bit that is still set means a defaulted parameter that the JSON did not supply; a
        // cleared bit means the value was read.
        var mask0 = -1
        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    dataArg = dataAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data_", "data", reader)
                    // Clearing bit 0 records that data came from the JSON instead of from the
                    // constructor default.
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    // An explicit JSON null is rejected here, while a missing has_more falls
                    // through to the constructor default.
                    hasMoreArg = hasMoreAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hasMore", "has_more", reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    // This field has no mask bit, so it is required: if it is missing,
                    // missingProperty is thrown below.
                    nextAfterSequenceNumArg = nextAfterSequenceNumAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "nextAfterSequenceNum",
                            "next_after_sequence_num",
                            reader,
                        )
                }
            }
        }

        reader.endObject()

        // A mask of -4 (binary ...11111100) means both defaulted fields were present, so the plain
        // constructor can be used without reflection.
        return if (mask0 == -4) {
            VoiceHistoryMessageListResponseDTO(
                data = dataArg!!,
                hasMore = hasMoreArg!!,
                nextAfterSequenceNum = nextAfterSequenceNumArg
                    ?: throw Util.missingProperty("nextAfterSequenceNum", "next_after_sequence_num", reader),
            )
        } else {
            // Otherwise the synthetic default constructor is called with the mask, so the data
            // class fills in its own defaults for the unset bits.
            var constructor = cachedConstructor
            if (constructor == null) {
                constructor = VoiceHistoryMessageListResponseDTO::class.java.getDeclaredConstructor(
                    List::class.java,
                    Boolean::class.java,
                    Long::class.java,
                    Int::class.javaPrimitiveType,
                    DefaultConstructorMarker::class.java,
                )
                // The lookup is cached in a volatile field; two threads racing here only repeat
                // the same reflective lookup.
                cachedConstructor = constructor
            }
            constructor.newInstance(
                dataArg,
                hasMoreArg,
                nextAfterSequenceNumArg ?: throw Util.missingProperty("nextAfterSequenceNum", "next_after_sequence_num", reader),
                mask0,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: VoiceHistoryMessageListResponseDTO?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()

        writer.name("data")
        dataAdapter.toJson(writer, value.data)
        writer.name("has_more")
        // writeAuditFlag gets the has_more value and adapter and the next key name, and it must
        // leave the writer ready for the value written on the next line.
        AuditTextUtils.writeAuditFlag(value.hasMore, hasMoreAdapter, writer, "next_after_sequence_num")
        nextAfterSequenceNumAdapter.toJson(writer, value.nextAfterSequenceNum)

        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(VoiceHistoryMessageListResponseDTO)"
}

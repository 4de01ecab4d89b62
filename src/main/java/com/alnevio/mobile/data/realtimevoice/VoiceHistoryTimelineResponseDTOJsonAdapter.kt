/*
 * Maps JSON to and from VoiceHistoryTimelineResponseDTO with Moshi's streaming API, handing the
 * data array to the list adapter for VoiceHistoryTimelineTurnDTO. fromJson records in a bit mask
 * which of the three defaulted keys it read. When all three were present it calls the constructor
 * directly; otherwise it calls Kotlin's default-argument constructor by reflection, cached in
 * constructorRef. toJson writes all four keys in a fixed order.
 */
package com.alnevio.mobile.data.realtimevoice

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class VoiceHistoryTimelineResponseDTOJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<VoiceHistoryTimelineResponseDTO>() {
    /**
     * The order here must match fromJson's branches 0 to 3, since selectName returns the matched
     * position.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "schema_version",
            "data",
            "has_more",
            "next_after_sequence_num",
        )

    /**
     * Typed String? so that schema_version may be JSON null without an error, unlike data and
     * has_more.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "schemaVersion",
        )

    /**
     * Each array element is parsed by whatever adapter Moshi resolves for
     * VoiceHistoryTimelineTurnDTO.
     */
    private val listOfVoiceHistoryTimelineTurnDTOAdapter: JsonAdapter<List<VoiceHistoryTimelineTurnDTO>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                VoiceHistoryTimelineTurnDTO::class.java,
            ),
            emptySet(),
            "data",
        )

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(
            Boolean::class.javaPrimitiveType,
            emptySet(),
            "hasMore",
        )

    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(
            Long::class.javaPrimitiveType,
            emptySet(),
            "nextAfterSequenceNum",
        )

    @Volatile
    private var constructorRef: Constructor<VoiceHistoryTimelineResponseDTO>? = null

    override fun fromJson(reader: JsonReader): VoiceHistoryTimelineResponseDTO {
        var schemaVersion: String? = null
        var data: List<VoiceHistoryTimelineTurnDTO>? = null
        // Starts as false rather than null, so the value handed to the primitive boolean
        // constructor parameter is never null, even when has_more is absent and the default is
        // taken.
        var hasMore: Boolean? = false
        var nextAfterSequenceNum: Long? = null
        // Default-argument mask: a cleared bit marks an optional parameter that was read.
        var mask: Int = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    schemaVersion = stringAdapter.fromJson(reader)
                    // Bits 0, 1 and 2 track schema_version, data and has_more;
                    // next_after_sequence_num has no default and so gets no bit.
                    mask = mask and 0xFFFFFFFE.toInt()
                }

                1 -> {
                    data = listOfVoiceHistoryTimelineTurnDTOAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data_", "data", reader)
                    mask = mask and 0xFFFFFFFD.toInt()
                }

                2 -> {
                    hasMore = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hasMore", "has_more", reader)
                    mask = mask and 0xFFFFFFFB.toInt()
                }

                3 -> {
                    nextAfterSequenceNum = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("nextAfterSequenceNum", "next_after_sequence_num", reader)
                }
            }
        }
        reader.endObject()

        // -8 is -1 with bits 0 to 2 cleared, meaning every defaulted key was read. data and
        // hasMore are then known to be non-null, so the !! assertions hold.
        if (mask == -8) {
            return VoiceHistoryTimelineResponseDTO(
                schemaVersion = schemaVersion,
                data = data!!,
                hasMore = hasMore!!,
                nextAfterSequenceNum = nextAfterSequenceNum ?: throw Util.missingProperty("nextAfterSequenceNum", "next_after_sequence_num", reader),
            )
        }

        // This path is reached when any defaulted key was missing. For example, a body with only
        // has_more true and next_after_sequence_num 5 clears just bit 2, giving mask -5. The
        // constructor then substitutes null for schemaVersion and an empty list for data, while
        // keeping hasMore true.
        val localConstructor = constructorRef ?: VoiceHistoryTimelineResponseDTO::class.java.getDeclaredConstructor(
            String::class.java,
            List::class.java,
            Boolean::class.javaPrimitiveType,
            Long::class.javaPrimitiveType,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER,
        ).also { constructorRef = it }

        // The required key is still checked here because the synthetic constructor only fills
        // declared defaults, and next_after_sequence_num has none.
        return localConstructor.newInstance(
            schemaVersion,
            data,
            hasMore,
            nextAfterSequenceNum ?: throw Util.missingProperty("nextAfterSequenceNum", "next_after_sequence_num", reader),
            mask,
            null,
        )
    }

    /**
     * Writes the four keys in declaration order. A null schemaVersion's key is written or dropped
     * according to the writer's serializeNulls setting.
     */
    override fun toJson(
        writer: JsonWriter,
        value: VoiceHistoryTimelineResponseDTO?,
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("schema_version")
        stringAdapter.toJson(writer, value.schemaVersion)
        writer.name("data")
        listOfVoiceHistoryTimelineTurnDTOAdapter.toJson(writer, value.data)
        writer.name("has_more")
        booleanAdapter.toJson(writer, value.hasMore)
        writer.name("next_after_sequence_num")
        longAdapter.toJson(writer, value.nextAfterSequenceNum)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(VoiceHistoryTimelineResponseDTO)"
    }
}

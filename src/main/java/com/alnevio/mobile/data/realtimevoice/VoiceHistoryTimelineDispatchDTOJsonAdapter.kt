/*
 * Converts between JSON objects with snake_case keys and VoiceHistoryTimelineDispatchDTO in both
 * directions, using Moshi's streaming reader and writer. fromJson fills one local per key and uses
 * a bit mask to record whether it read voice_sequence_num, the only key it treats as defaulted. It
 * then calls either the plain constructor or Kotlin's synthetic default-argument constructor,
 * which it finds by reflection and caches in constructorRef. toJson writes all eight keys in a
 * fixed order through the same three delegate adapters.
 */
package com.alnevio.mobile.data.realtimevoice

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class VoiceHistoryTimelineDispatchDTOJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<VoiceHistoryTimelineDispatchDTO>() {
    /**
     * Key order matters here: selectName returns a key's index in this list, and fromJson's
     * branches 0 to 7 are numbered to match. Inserting or reordering a name shifts every branch.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "dispatch_turn_id",
            "state",
            "scheduling_session_id",
            "voice_tool_use_event_id",
            "voice_sequence_num",
            "scheduling_input_message_id",
            "start_sequence_num",
            "end_sequence_num",
        )

    /**
     * One adapter serves all five text fields; the last argument only labels the property in
     * Moshi's error messages.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "dispatchTurnID",
        )

    /**
     * The boxed Long type lets a JSON null come back as null instead of failing, which is why
     * branch 4 has no unexpectedNull check.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> =
        moshi.adapter(
            Long::class.javaObjectType,
            emptySet(),
            "voiceSequenceNum",
        )

    /**
     * A primitive Int adapter, shared by start_sequence_num and end_sequence_num.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(
            Int::class.javaPrimitiveType,
            emptySet(),
            "startSequenceNum",
        )

    @Volatile
    private var constructorRef: Constructor<VoiceHistoryTimelineDispatchDTO>? = null

    /**
     * Keys may arrive in any order, and a repeated key keeps its last value. A required text or
     * int field throws unexpectedNull on an explicit JSON null and missingProperty when it is
     * absent.
     */
    override fun fromJson(reader: JsonReader): VoiceHistoryTimelineDispatchDTO {
        var dispatchTurnID: String? = null
        var state: String? = null
        var schedulingSessionID: String? = null
        var voiceToolUseEventID: String? = null
        var voiceSequenceNum: Long? = null
        var schedulingInputMessageID: String? = null
        var startSequenceNum: Int? = null
        var endSequenceNum: Int? = null
        // Default-argument mask: a cleared bit marks an optional parameter that was read.
        var mask: Int = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // For an unknown key, both its name and its whole value are skipped, including
                    // nested objects, so extra keys are tolerated.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    dispatchTurnID = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dispatchTurnID", "dispatch_turn_id", reader)
                }

                1 -> {
                    state = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("state", "state", reader)
                }

                2 -> {
                    schedulingSessionID = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("schedulingSessionID", "scheduling_session_id", reader)
                }

                3 -> {
                    voiceToolUseEventID = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("voiceToolUseEventID", "voice_tool_use_event_id", reader)
                }

                4 -> {
                    // A JSON null is kept as null and still clears bit 4, so an explicit null
                    // overrides whatever default the constructor declares for this parameter.
                    voiceSequenceNum = nullableLongAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFEF.toInt()
                }

                5 -> {
                    schedulingInputMessageID = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("schedulingInputMessageID", "scheduling_input_message_id", reader)
                }

                6 -> {
                    startSequenceNum = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("startSequenceNum", "start_sequence_num", reader)
                }

                7 -> {
                    endSequenceNum = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("endSequenceNum", "end_sequence_num", reader)
                }
            }
        }
        reader.endObject()

        // -17 is -1 with only bit 4 cleared, which happens exactly when voice_sequence_num was
        // read; no default is then needed and the ordinary constructor is called. For example,
        // JSON without that key leaves mask at -1 and falls through to the reflective path.
        if (mask == -17) {
            return VoiceHistoryTimelineDispatchDTO(
                dispatchTurnID = dispatchTurnID ?: throw Util.missingProperty("dispatchTurnID", "dispatch_turn_id", reader),
                state = state ?: throw Util.missingProperty("state", "state", reader),
                schedulingSessionID = schedulingSessionID ?: throw Util.missingProperty("schedulingSessionID", "scheduling_session_id", reader),
                voiceToolUseEventID = voiceToolUseEventID ?: throw Util.missingProperty("voiceToolUseEventID", "voice_tool_use_event_id", reader),
                voiceSequenceNum = voiceSequenceNum,
                schedulingInputMessageID = schedulingInputMessageID ?: throw Util.missingProperty("schedulingInputMessageID", "scheduling_input_message_id", reader),
                startSequenceNum = startSequenceNum ?: throw Util.missingProperty("startSequenceNum", "start_sequence_num", reader),
                endSequenceNum = endSequenceNum ?: throw Util.missingProperty("endSequenceNum", "end_sequence_num", reader),
            )
        }

        // This parameter list mirrors the synthetic constructor Kotlin emits for default
        // arguments: the eight properties, then an int mask, then a DefaultConstructorMarker. The
        // third Int here is that mask, not a property.
        val localConstructor = constructorRef ?: VoiceHistoryTimelineDispatchDTO::class.java.getDeclaredConstructor(
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            Long::class.javaObjectType,
            String::class.java,
            Int::class.javaPrimitiveType,
            Int::class.javaPrimitiveType,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER,
        ).also { constructorRef = it }

        // Because bit 4 is still set, the constructor ignores the voiceSequenceNum passed in (null
        // here) and applies its declared default. The trailing null fills the marker slot.
        return localConstructor.newInstance(
            dispatchTurnID ?: throw Util.missingProperty("dispatchTurnID", "dispatch_turn_id", reader),
            state ?: throw Util.missingProperty("state", "state", reader),
            schedulingSessionID ?: throw Util.missingProperty("schedulingSessionID", "scheduling_session_id", reader),
            voiceToolUseEventID ?: throw Util.missingProperty("voiceToolUseEventID", "voice_tool_use_event_id", reader),
            voiceSequenceNum,
            schedulingInputMessageID ?: throw Util.missingProperty("schedulingInputMessageID", "scheduling_input_message_id", reader),
            startSequenceNum ?: throw Util.missingProperty("startSequenceNum", "start_sequence_num", reader),
            endSequenceNum ?: throw Util.missingProperty("endSequenceNum", "end_sequence_num", reader),
            mask,
            null,
        )
    }

    /**
     * Writes every property under its JSON key in declaration order. When voiceSequenceNum is
     * null, its key is emitted or dropped depending on the writer's serializeNulls setting.
     */
    override fun toJson(
        writer: JsonWriter,
        value: VoiceHistoryTimelineDispatchDTO?,
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("dispatch_turn_id")
        stringAdapter.toJson(writer, value.dispatchTurnID)
        writer.name("state")
        stringAdapter.toJson(writer, value.state)
        writer.name("scheduling_session_id")
        stringAdapter.toJson(writer, value.schedulingSessionID)
        writer.name("voice_tool_use_event_id")
        stringAdapter.toJson(writer, value.voiceToolUseEventID)
        writer.name("voice_sequence_num")
        nullableLongAdapter.toJson(writer, value.voiceSequenceNum)
        writer.name("scheduling_input_message_id")
        stringAdapter.toJson(writer, value.schedulingInputMessageID)
        writer.name("start_sequence_num")
        intAdapter.toJson(writer, value.startSequenceNum)
        writer.name("end_sequence_num")
        intAdapter.toJson(writer, value.endSequenceNum)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(VoiceHistoryTimelineDispatchDTO)"
    }
}

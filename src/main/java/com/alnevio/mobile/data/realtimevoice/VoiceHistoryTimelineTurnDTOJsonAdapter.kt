/*
 * Reads and writes VoiceHistoryTimelineTurnDTO as a JSON object, handing the messages array and
 * the nested dispatch object to the adapters Moshi supplies for those types. fromJson clears one
 * mask bit for each of the four defaulted keys it reads. If all four were seen it calls the
 * constructor directly; otherwise it uses the reflective default-argument constructor cached in
 * constructorRef. toJson writes all five keys in a fixed order.
 */
package com.alnevio.mobile.data.realtimevoice

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class VoiceHistoryTimelineTurnDTOJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<VoiceHistoryTimelineTurnDTO>() {
    /**
     * These positions match fromJson's branches 0 to 4, as returned by selectName.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "client_turn_id",
            "sequence_num",
            "has_user_anchor",
            "messages",
            "dispatch",
        )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "clientTurnID",
        )

    /**
     * The boxed Long adapter here and the boxed Boolean adapter below let sequence_num and
     * has_user_anchor be JSON null without an error.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> =
        moshi.adapter(
            Long::class.javaObjectType,
            emptySet(),
            "sequenceNum",
        )

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(
            Boolean::class.javaObjectType,
            emptySet(),
            "hasUserAnchor",
        )

    private val listOfVoiceHistoryStoredMessageDTOAdapter: JsonAdapter<List<VoiceHistoryStoredMessageDTO>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                VoiceHistoryStoredMessageDTO::class.java,
            ),
            emptySet(),
            "messages",
        )

    /**
     * Nested dispatch objects go to whichever adapter Moshi resolves for
     * VoiceHistoryTimelineDispatchDTO, so that type's required-key rules also apply inside a turn.
     */
    private val nullableVoiceHistoryTimelineDispatchDTOAdapter: JsonAdapter<VoiceHistoryTimelineDispatchDTO?> =
        moshi.adapter(
            VoiceHistoryTimelineDispatchDTO::class.java,
            emptySet(),
            "dispatch",
        )

    @Volatile
    private var constructorRef: Constructor<VoiceHistoryTimelineTurnDTO>? = null

    /**
     * clientTurnID is required and has no mask bit. Bit n stands for constructor parameter n, so
     * bits 1 to 4 cover sequence_num, has_user_anchor, messages and dispatch.
     */
    override fun fromJson(reader: JsonReader): VoiceHistoryTimelineTurnDTO {
        var clientTurnID: String? = null
        var sequenceNum: Long? = null
        var hasUserAnchor: Boolean? = null
        var messages: List<VoiceHistoryStoredMessageDTO>? = null
        var dispatch: VoiceHistoryTimelineDispatchDTO? = null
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
                    clientTurnID = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("clientTurnID", "client_turn_id", reader)
                }

                1 -> {
                    // An explicit JSON null still clears the bit, so null is passed as a value
                    // that was read rather than taken as the default.
                    sequenceNum = nullableLongAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFFD.toInt()
                }

                2 -> {
                    hasUserAnchor = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFFB.toInt()
                }

                3 -> {
                    // messages may be absent but not null: absence leaves bit 3 set and yields the
                    // empty-list default, while a JSON null throws.
                    messages = listOfVoiceHistoryStoredMessageDTOAdapter.fromJson(reader) ?: throw Util.unexpectedNull("messages", "messages", reader)
                    mask = mask and 0xFFFFFFF7.toInt()
                }

                4 -> {
                    dispatch = nullableVoiceHistoryTimelineDispatchDTOAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFEF.toInt()
                }
            }
        }
        reader.endObject()

        // -31 is -1 with bits 1 to 4 (value 30) cleared, meaning all four defaulted keys were
        // read, so messages is non-null for the !! assertion.
        if (mask == -31) {
            return VoiceHistoryTimelineTurnDTO(
                clientTurnID = clientTurnID ?: throw Util.missingProperty("clientTurnID", "client_turn_id", reader),
                sequenceNum = sequenceNum,
                hasUserAnchor = hasUserAnchor,
                messages = messages!!,
                dispatch = dispatch,
            )
        }

        // For example, an object holding only client_turn_id and messages clears bit 3, leaving
        // mask -9. The constructor below then fills sequenceNum, hasUserAnchor and dispatch with
        // their null defaults.
        val localConstructor = constructorRef ?: VoiceHistoryTimelineTurnDTO::class.java.getDeclaredConstructor(
            String::class.java,
            Long::class.javaObjectType,
            Boolean::class.javaObjectType,
            List::class.java,
            VoiceHistoryTimelineDispatchDTO::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER,
        ).also { constructorRef = it }

        // messages is passed as null when its bit is set, and the synthetic constructor replaces
        // it with the empty-list default. The trailing null fills the DefaultConstructorMarker
        // slot.
        return localConstructor.newInstance(
            clientTurnID ?: throw Util.missingProperty("clientTurnID", "client_turn_id", reader),
            sequenceNum,
            hasUserAnchor,
            messages,
            dispatch,
            mask,
            null,
        )
    }

    /**
     * Writes the five keys in declaration order. Keys whose value is null appear or are dropped
     * according to the writer's serializeNulls setting.
     */
    override fun toJson(
        writer: JsonWriter,
        value: VoiceHistoryTimelineTurnDTO?,
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("client_turn_id")
        stringAdapter.toJson(writer, value.clientTurnID)
        writer.name("sequence_num")
        nullableLongAdapter.toJson(writer, value.sequenceNum)
        writer.name("has_user_anchor")
        nullableBooleanAdapter.toJson(writer, value.hasUserAnchor)
        writer.name("messages")
        listOfVoiceHistoryStoredMessageDTOAdapter.toJson(writer, value.messages)
        writer.name("dispatch")
        nullableVoiceHistoryTimelineDispatchDTOAdapter.toJson(writer, value.dispatch)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(VoiceHistoryTimelineTurnDTO)"
    }
}

/*
 * Converts VoiceHistoryStoredMessageDTO to and from JSON with one adapter per value type. fromJson
 * collects all eleven keys into nullable locals. JSON nulls for required fields are rejected as
 * they are read, and absent required fields are rejected only once the whole object has been read.
 * A bitmask records whether either optional ID key appeared, and that choice selects the direct
 * constructor or a cached, reflectively found default-argument constructor. toJson writes every
 * key in declaration order, including nulls for the optional IDs when the writer emits them.
 */
package com.alnevio.mobile.data.realtimevoice

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import app.startup2.TextUtils2
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

class VoiceHistoryStoredMessageDTOJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<VoiceHistoryStoredMessageDTO>() {
    /**
     * Indices 0 to 10 returned by selectName follow this order, so 8 is provider_item_id and 9 is
     * source_scheduler_message_id, which matches the mask bits 0x100 and 0x200.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "conversation_id", "client_message_id", "sequence_num", "role", "client_turn_id", "message_kind", "content", "provider_item_id", "source_scheduler_message_id", "created_at", )

    /**
     * One non-null String adapter serves all eight required string fields.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "sequenceNum")

    private val contentAdapter: JsonAdapter<VoiceHistoryContentDTO> =
        moshi.adapter(VoiceHistoryContentDTO::class.java, emptySet(), "content")

    /**
     * Used only for the two optional IDs. Unlike stringAdapter, it accepts a JSON null without
     * throwing.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "providerItemID")

    @Volatile
    private var cachedConstructor: Constructor<VoiceHistoryStoredMessageDTO>? = null

    override fun fromJson(reader: JsonReader): VoiceHistoryStoredMessageDTO? {
        var id: String? = null
        var conversationID: String? = null
        var clientMessageID: String? = null
        var sequenceNum: Long? = null
        var role: String? = null
        var clientTurnID: String? = null
        var messageKind: String? = null
        var content: VoiceHistoryContentDTO? = null
        var providerItemID: String? = null
        var sourceSchedulerMessageID: String? = null
        var createdAt: String? = null
        // All bits start set. Only bits 8 and 9 are ever cleared, one for each optional ID key
        // that appears. Required fields are tracked by nullness instead.
        var mask0 = -1
        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit "id": null throws here, while a missing id throws
                    // missingProperty later at construction.
                    id = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("id", "id", reader)
                }
                1 -> {
                    conversationID = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("conversationID", "conversation_id", reader)
                }
                2 -> {
                    clientMessageID = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("clientMessageID", "client_message_id", reader)
                }
                3 -> {
                    sequenceNum = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("sequenceNum", "sequence_num", reader)
                }
                4 -> {
                    role = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("role", "role", reader)
                }
                5 -> {
                    clientTurnID = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("clientTurnID", "client_turn_id", reader)
                }
                6 -> {
                    messageKind = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("messageKind", "message_kind", reader)
                }
                7 -> {
                    content = contentAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("content", "content", reader)
                }
                8 -> {
                    // An explicit null still clears the bit. Presence, not the value, is what the
                    // mask records.
                    providerItemID = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x100.inv()
                }
                9 -> {
                    sourceSchedulerMessageID = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x200.inv()
                }
                10 -> {
                    createdAt = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("createdAt", "created_at", reader)
                }
            }
        }

        reader.endObject()

        // 0xFFFFFCFF is -1 with bits 8 and 9 cleared, meaning both optional keys appeared. If
        // source_scheduler_message_id is missing, mask0 is 0xFFFFFEFF and the reflective path
        // runs.
        return if (mask0 == 0xFFFFFCFF.toInt()) {
            VoiceHistoryStoredMessageDTO(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                conversationID = conversationID ?: throw Util.missingProperty("conversationID", "conversation_id", reader),
                clientMessageID = clientMessageID ?: throw Util.missingProperty("clientMessageID", "client_message_id", reader),
                sequenceNum = sequenceNum ?: throw Util.missingProperty("sequenceNum", "sequence_num", reader),
                role = role ?: throw Util.missingProperty("role", "role", reader),
                clientTurnID = clientTurnID ?: throw Util.missingProperty("clientTurnID", "client_turn_id", reader),
                messageKind = messageKind ?: throw Util.missingProperty("messageKind", "message_kind", reader),
                content = content ?: throw Util.missingProperty("content", "content", reader),
                providerItemID = providerItemID,
                sourceSchedulerMessageID = sourceSchedulerMessageID,
                createdAt = createdAt ?: throw Util.missingProperty("createdAt", "created_at", reader),
            )
        } else {
            // The parameter list is the eleven property types followed by the int mask and
            // DefaultConstructorMarker. Any change to the DTO's constructor must be mirrored here.
            var constructor = cachedConstructor
            if (constructor == null) {
                constructor = VoiceHistoryStoredMessageDTO::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Long::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    VoiceHistoryContentDTO::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    DefaultConstructorMarker::class.java,
                )
                cachedConstructor = constructor
            }
            // Required fields are checked for missing values the same way as on the direct path.
            // Bit 8 or 9 still set makes the constructor use the default for that optional ID.
            constructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                conversationID ?: throw Util.missingProperty("conversationID", "conversation_id", reader),
                clientMessageID ?: throw Util.missingProperty("clientMessageID", "client_message_id", reader),
                sequenceNum ?: throw Util.missingProperty("sequenceNum", "sequence_num", reader),
                role ?: throw Util.missingProperty("role", "role", reader),
                clientTurnID ?: throw Util.missingProperty("clientTurnID", "client_turn_id", reader),
                messageKind ?: throw Util.missingProperty("messageKind", "message_kind", reader),
                content ?: throw Util.missingProperty("content", "content", reader),
                providerItemID,
                sourceSchedulerMessageID,
                createdAt ?: throw Util.missingProperty("createdAt", "created_at", reader),
                mask0,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: VoiceHistoryStoredMessageDTO?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()

        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("conversation_id")
        stringAdapter.toJson(writer, value.conversationID)
        writer.name("client_message_id")
        stringAdapter.toJson(writer, value.clientMessageID)
        writer.name("sequence_num")
        // The helper receives the sequence number, its adapter, the writer and the next key name.
        // The role value on the following line is written without its own key.
        TextUtils2.writeLongField(value.sequenceNum, longAdapter, writer, "role")
        stringAdapter.toJson(writer, value.role)
        writer.name("client_turn_id")
        stringAdapter.toJson(writer, value.clientTurnID)
        writer.name("message_kind")
        stringAdapter.toJson(writer, value.messageKind)
        writer.name("content")
        contentAdapter.toJson(writer, value.content)
        writer.name("provider_item_id")
        // The nullable adapter writes null here when the ID is absent.
        nullableStringAdapter.toJson(writer, value.providerItemID)
        writer.name("source_scheduler_message_id")
        nullableStringAdapter.toJson(writer, value.sourceSchedulerMessageID)
        writer.name("created_at")
        stringAdapter.toJson(writer, value.createdAt)

        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(VoiceHistoryStoredMessageDTO)"
}

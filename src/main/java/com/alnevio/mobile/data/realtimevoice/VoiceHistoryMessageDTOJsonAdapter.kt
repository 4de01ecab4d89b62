/*
 * Converts between JSON objects and VoiceHistoryMessageDTO with Moshi, passing the nested content
 * object to the adapter Moshi supplies for VoiceHistoryContentDTO. fromJson collects the keys in
 * any order. An explicit null for any of the five required keys fails at once, while a bit mask
 * notes whether provider_item_id and source_scheduler_message_id were read. After the object ends,
 * each required value is checked for absence, and the DTO is built through the primary constructor
 * or, if an optional key was missing, through a cached reflective constructor that applies the
 * null defaults. toJson writes all seven keys in declaration order.
 */
package com.alnevio.mobile.data.realtimevoice

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

class VoiceHistoryMessageDTOJsonAdapter(moshi: Moshi): JsonAdapter<VoiceHistoryMessageDTO>() {
    /**
     * selectName returns indices in this order, so fromJson's branches 0 to 6 and the mask bits of
     * branches 5 and 6 depend on it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(*arrayOf<String>("client_message_id", "role", "client_turn_id", "message_kind", "content", "provider_item_id", "source_scheduler_message_id"))
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "clientMessageID")
    /**
     * Any failure from the content adapter is not caught here and passes straight out of fromJson.
     */
    private val voiceHistoryContentDTOAdapter: JsonAdapter<VoiceHistoryContentDTO> = moshi.adapter(VoiceHistoryContentDTO::class.java, emptySet(), "content")
    /**
     * Uses the same String type as stringAdapter; the difference is only that its results are
     * stored without a null check.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "providerItemID")
    /**
     * Holds the defaults constructor, found by reflection the first time an optional key is
     * missing and reused after that; volatile so other threads see the stored reference.
     */
    @Volatile
    private var constructorRef: Constructor<VoiceHistoryMessageDTO>? = null
    override fun fromJson(reader: JsonReader): VoiceHistoryMessageDTO? {
        var clientMessageID: String? = null
        var role: String? = null
        var clientTurnID: String? = null
        var messageKind: String? = null
        var content: VoiceHistoryContentDTO? = null
        var providerItemID: String? = null
        var sourceSchedulerMessageID: String? = null
        // providerItemID clears bit 5 (value 32) and sourceSchedulerMessageID clears bit 6 (value
        // 64); the required properties never clear a bit, so -97 means both optional keys were
        // read.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown keys are skipped along with their values, so extra fields do not
                    // fail the parse.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A repeated key keeps the last value read; a JSON null for any required key
                    // throws unexpectedNull right away.
                    clientMessageID = this.stringAdapter.fromJson(reader)
                    if (clientMessageID == null) {
                        throw Util.unexpectedNull("clientMessageID", "client_message_id", reader)
                    }
                }
                1 -> {
                    role = this.stringAdapter.fromJson(reader)
                    if (role == null) {
                        throw Util.unexpectedNull("role", "role", reader)
                    }
                }
                2 -> {
                    clientTurnID = this.stringAdapter.fromJson(reader)
                    if (clientTurnID == null) {
                        throw Util.unexpectedNull("clientTurnID", "client_turn_id", reader)
                    }
                }
                3 -> {
                    messageKind = this.stringAdapter.fromJson(reader)
                    if (messageKind == null) {
                        throw Util.unexpectedNull("messageKind", "message_kind", reader)
                    }
                }
                4 -> {
                    content = this.voiceHistoryContentDTOAdapter.fromJson(reader)
                    if (content == null) {
                        throw Util.unexpectedNull("content", "content", reader)
                    }
                }
                5 -> {
                    providerItemID = this.nullableStringAdapter.fromJson(reader)
                    // The bit is cleared even for an explicit null, which then stays null; for
                    // these two properties that equals the declared default anyway.
                    mask0 = mask0 and 32.inv()
                }
                6 -> {
                    sourceSchedulerMessageID = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 64.inv()
                }
            }
        }
        reader.endObject()
        // Every optional property was present, so the primary constructor can be used directly.
        if (mask0 == -97) {
            // A required key that never appeared is reported as missingProperty, which is a
            // different error from the explicit-null one in the loop.
            if (clientMessageID == null) {
                throw Util.missingProperty("clientMessageID", "client_message_id", reader)
            }
            if (role == null) {
                throw Util.missingProperty("role", "role", reader)
            }
            if (clientTurnID == null) {
                throw Util.missingProperty("clientTurnID", "client_turn_id", reader)
            }
            if (messageKind == null) {
                throw Util.missingProperty("messageKind", "message_kind", reader)
            }
            // The earlier checks let the locals pass as non-null through smart casts; the check
            // for content is folded into this return expression.
            return if (content == null) throw Util.missingProperty("content", "content", reader) else
                VoiceHistoryMessageDTO(clientMessageID, role, clientTurnID, messageKind, content, providerItemID, sourceSchedulerMessageID)
        } else {
            // Example: with only provider_item_id present, mask0 = -1 & ~32 = -33, so bit 6 stays
            // set and sourceSchedulerMessageID receives its null default through the defaults
            // constructor.
            var constructorCopy = this.constructorRef
            if (constructorCopy == null) {
                // Mirrors the seven properties plus the Int mask and DefaultConstructorMarker that
                // Kotlin adds for default arguments, so it must track any change to the DTO's
                // constructor.
                constructorCopy = VoiceHistoryMessageDTO::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, String::class.java, VoiceHistoryContentDTO::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType, DefaultConstructorMarker::class.java)
                this.constructorRef = constructorCopy
            }
            // The required checks are repeated because this branch is chosen only by the
            // optional-key mask, so a required key can still be absent here.
            if (clientMessageID == null) {
                throw Util.missingProperty("clientMessageID", "client_message_id", reader)
            }
            if (role == null) {
                throw Util.missingProperty("role", "role", reader)
            }
            if (clientTurnID == null) {
                throw Util.missingProperty("clientTurnID", "client_turn_id", reader)
            }
            if (messageKind == null) {
                throw Util.missingProperty("messageKind", "message_kind", reader)
            }
            if (content == null) {
                throw Util.missingProperty("content", "content", reader)
            }
            // The trailing null fills the DefaultConstructorMarker slot; the mask decides which
            // null optional arguments are replaced by defaults.
            return constructorCopy.newInstance(clientMessageID, role, clientTurnID, messageKind, content, providerItemID, sourceSchedulerMessageID, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: VoiceHistoryMessageDTO?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            // Every key is written, including the two nullable ones; whether a null value appears
            // in the output depends on the writer's serializeNulls setting.
            writer.beginObject()
            writer.name("client_message_id")
            this.stringAdapter.toJson(writer, value_.clientMessageID)
            writer.name("role")
            this.stringAdapter.toJson(writer, value_.role)
            writer.name("client_turn_id")
            this.stringAdapter.toJson(writer, value_.clientTurnID)
            writer.name("message_kind")
            this.stringAdapter.toJson(writer, value_.messageKind)
            writer.name("content")
            this.voiceHistoryContentDTOAdapter.toJson(writer, value_.content)
            writer.name("provider_item_id")
            this.nullableStringAdapter.toJson(writer, value_.providerItemID)
            writer.name("source_scheduler_message_id")
            this.nullableStringAdapter.toJson(writer, value_.sourceSchedulerMessageID)
            writer.endObject()
        }
    }

    override fun toString(): String {
        // The capacity of 44 equals the length of the appended text.
        return buildString(44) { append("GeneratedJsonAdapter(VoiceHistoryMessageDTO)") }
    }
}

/*
 * Converts VoiceTurnAckDTO to and from JSON while keeping the data class's default values for keys
 * the JSON omits. fromJson reads each known key into a local and records in a bitmask which
 * optional keys appeared. If all of them did, it calls the primary constructor; otherwise it calls
 * a reflected, defaults-aware constructor with that mask. The reflected constructor is looked up
 * once and cached in a volatile field shared across calls. toJson writes all twelve keys in
 * declaration order.
 */
package com.alnevio.mobile.data.realtimevoice

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import java.lang.reflect.Constructor

internal class VoiceTurnAckDTOJsonAdapter(moshi: Moshi) : JsonAdapter<VoiceTurnAckDTO>() {
  // Cached synthetic constructor that applies the defaults of absent properties.
  @Volatile
  private var constructorRef: Constructor<VoiceTurnAckDTO>? = null

  /**
   * Positions in this list are the indices selectName returns and the when branches below match;
   * bit n of mask0 belongs to index n, so reordering names means renumbering both.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("schema_version", "dispatch_turn_id",
      "voice_user_event_id", "voice_user_sequence_num", "voice_tool_use_event_id",
      "voice_tool_use_sequence_num", "scheduling_session_id", "scheduling_input_message_id",
      "state", "queue_position", "duplicate", "error")

  /**
   * Nullable adapter shared by all optional string keys; dispatch_turn_id uses the non-null
   * stringAdapter2 so that a JSON null there can be turned into an error.
   */
  private val stringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "schemaVersion")

  private val stringAdapter2: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "dispatchTurnID")

  private val nullableLongAdapter: JsonAdapter<Long?> =
      moshi.adapter(Long::class.javaObjectType, emptySet(), "voiceUserSequenceNum")

  /**
   * Primitive boolean adapter: a JSON null read for duplicate is turned into an error at index 10
   * rather than defaulting to false.
   */
  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "duplicate")

  private val nullableVoiceTurnAckErrorDTOAdapter: JsonAdapter<VoiceTurnAckErrorDTO?> =
      moshi.adapter(VoiceTurnAckErrorDTO::class.java, emptySet(), "error")

  public override fun fromJson(reader: JsonReader): VoiceTurnAckDTO {
    var schemaVersion_: String? = null
    var dispatchTurnID_: String? = null
    var voiceUserEventID_: String? = null
    var voiceUserSequenceNum_: Long? = null
    var voiceToolUseEventID_: String? = null
    var voiceToolUseSequenceNum_: Long? = null
    var schedulingSessionID_: String? = null
    var schedulingInputMessageID_: String? = null
    var state_: String? = null
    var queuePosition_: Long? = null
    // This starting value only matters on the primary-constructor path; when duplicate is absent
    // its bit stays set and the constructor applies the declared default instead.
    var duplicate_: Boolean = false
    var error_: VoiceTurnAckErrorDTO? = null
    // Each cleared bit marks an optional property that was present in the JSON.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        // A present key clears its bit even when its value is JSON null, so an explicit null is
        // passed through rather than replaced by a default.
        0 -> {
          schemaVersion_ = stringAdapter.fromJson(reader)
          mask0 = mask0 and 1.inv()
        }
        // No bit is cleared for the required key, so bit 1 stays set in every outcome; its
        // presence is checked when the DTO is built.
        1 -> dispatchTurnID_ = stringAdapter2.fromJson(reader) ?: throw Util.unexpectedNull("dispatchTurnID",
            "dispatch_turn_id", reader)
        2 -> {
          voiceUserEventID_ = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x4.inv()
        }
        3 -> {
          voiceUserSequenceNum_ = nullableLongAdapter.fromJson(reader)
          mask0 = mask0 and 0x8.inv()
        }
        4 -> {
          voiceToolUseEventID_ = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x10.inv()
        }
        5 -> {
          voiceToolUseSequenceNum_ = nullableLongAdapter.fromJson(reader)
          mask0 = mask0 and 0x20.inv()
        }
        6 -> {
          schedulingSessionID_ = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x40.inv()
        }
        7 -> {
          schedulingInputMessageID_ = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x80.inv()
        }
        8 -> {
          state_ = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x100.inv()
        }
        9 -> {
          queuePosition_ = nullableLongAdapter.fromJson(reader)
          mask0 = mask0 and 0x200.inv()
        }
        10 -> {
          duplicate_ = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("duplicate", "duplicate",
              reader)
          mask0 = mask0 and 0x400.inv()
        }
        11 -> {
          error_ = nullableVoiceTurnAckErrorDTOAdapter.fromJson(reader)
          mask0 = mask0 and 0x800.inv()
        }
      }
    }
    reader.endObject()
    // All optional properties were present, so no defaults are needed.
    if (mask0 == -4094) {
      return VoiceTurnAckDTO(
          schemaVersion = schemaVersion_,
          dispatchTurnID = dispatchTurnID_ ?: throw Util.missingProperty("dispatchTurnID", "dispatch_turn_id", reader),
          voiceUserEventID = voiceUserEventID_,
          voiceUserSequenceNum = voiceUserSequenceNum_,
          voiceToolUseEventID = voiceToolUseEventID_,
          voiceToolUseSequenceNum = voiceToolUseSequenceNum_,
          schedulingSessionID = schedulingSessionID_,
          schedulingInputMessageID = schedulingInputMessageID_,
          state = state_,
          queuePosition = queuePosition_,
          duplicate = duplicate_,
          error = error_,
      )
    }
    // Reached when any optional key was absent; for example, if only duplicate is missing, mask0
    // is -4094 plus 0x400, i.e. -3070. Concurrent first calls may each do the lookup before one
    // result is stored.
    val localConstructor: Constructor<VoiceTurnAckDTO> = this.constructorRef
        ?: VoiceTurnAckDTO::class.java.getDeclaredConstructor(
            String::class.java,
            String::class.java,
            String::class.java,
            Long::class.javaObjectType,
            String::class.java,
            Long::class.javaObjectType,
            String::class.java,
            String::class.java,
            String::class.java,
            Long::class.javaObjectType,
            Boolean::class.javaPrimitiveType,
            VoiceTurnAckErrorDTO::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER,
        ).also { this.constructorRef = it }
    // The trailing mask tells the constructor which parameters to replace with their declared
    // defaults, and the final null fills the marker parameter; a missing dispatch_turn_id still
    // throws before the call.
    return localConstructor.newInstance(
        schemaVersion_,
        dispatchTurnID_ ?: throw Util.missingProperty("dispatchTurnID", "dispatch_turn_id", reader),
        voiceUserEventID_,
        voiceUserSequenceNum_,
        voiceToolUseEventID_,
        voiceToolUseSequenceNum_,
        schedulingSessionID_,
        schedulingInputMessageID_,
        state_,
        queuePosition_,
        duplicate_,
        error_,
        mask0,
        null,
    )
  }

  /**
   * Writes every property, nulls included, through the adapters above; whether a null value
   * appears in the output depends on the writer's serializeNulls setting. A null DTO is refused
   * unless the adapter is wrapped with nullSafe().
   */
  public override fun toJson(writer: JsonWriter, value: VoiceTurnAckDTO?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("schema_version")
    stringAdapter.toJson(writer, value.schemaVersion)
    writer.name("dispatch_turn_id")
    stringAdapter2.toJson(writer, value.dispatchTurnID)
    writer.name("voice_user_event_id")
    stringAdapter.toJson(writer, value.voiceUserEventID)
    writer.name("voice_user_sequence_num")
    nullableLongAdapter.toJson(writer, value.voiceUserSequenceNum)
    writer.name("voice_tool_use_event_id")
    stringAdapter.toJson(writer, value.voiceToolUseEventID)
    writer.name("voice_tool_use_sequence_num")
    nullableLongAdapter.toJson(writer, value.voiceToolUseSequenceNum)
    writer.name("scheduling_session_id")
    stringAdapter.toJson(writer, value.schedulingSessionID)
    writer.name("scheduling_input_message_id")
    stringAdapter.toJson(writer, value.schedulingInputMessageID)
    writer.name("state")
    stringAdapter.toJson(writer, value.state)
    writer.name("queue_position")
    nullableLongAdapter.toJson(writer, value.queuePosition)
    writer.name("duplicate")
    booleanAdapter.toJson(writer, value.duplicate)
    writer.name("error")
    nullableVoiceTurnAckErrorDTOAdapter.toJson(writer, value.error)
    writer.endObject()
  }

  /**
   * Capacity 37 equals the label's length.
   */
  public override fun toString(): String = buildString(37) { append("GeneratedJsonAdapter(VoiceTurnAckDTO)") }
}

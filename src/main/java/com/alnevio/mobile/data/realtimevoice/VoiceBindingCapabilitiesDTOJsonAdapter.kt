/*
 * Converts VoiceBindingCapabilitiesDTO to and from JSON with snake_case keys. fromJson records in
 * a bit mask which of the three keys appeared. When all three did, it calls the normal
 * constructor. Otherwise it calls Kotlin's default-argument constructor through reflection, so
 * absent flags take their declared defaults. toJson writes all three flags.
 */
package com.alnevio.mobile.data.realtimevoice

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import java.lang.reflect.Constructor

class VoiceBindingCapabilitiesDTOJsonAdapter(moshi: Moshi):
    JsonAdapter<VoiceBindingCapabilitiesDTO>() {

  /**
   * This key order fixes the selectName indices 0 to 2 used in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("can_create_task",
      "can_read_task", "can_send_task_message")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "canCreateTask")

  @Volatile
  private var constructorRef: Constructor<VoiceBindingCapabilitiesDTO>? = null
  /**
   * 49 is the exact length of the result: 21 + 27 + 1.
   */
  override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("VoiceBindingCapabilitiesDTO").append(')') }

  override fun fromJson(reader: JsonReader): VoiceBindingCapabilitiesDTO {
    var canCreateTask: Boolean? = false
    var canReadTask: Boolean? = false
    var canSendTaskMessage: Boolean? = false
    // All bits start set, and each key read clears its own bit: bit 0 for can_create_task, bit 1
    // for can_read_task and bit 2 for can_send_task_message.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          canCreateTask = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "canCreateTask", "can_create_task", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          canReadTask = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("canReadTask",
              "can_read_task", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          canSendTaskMessage = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "canSendTaskMessage", "can_send_task_message", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff8 means bits 0 to 2 were all cleared, so every value came from the JSON and no
    // default is needed.
    if (mask0 == 0xfffffff8.toInt()) {
      return VoiceBindingCapabilitiesDTO(
          canCreateTask = canCreateTask!!,
          canReadTask = canReadTask!!,
          canSendTaskMessage = canSendTaskMessage!!
      )
    } else {
      // Example: {"can_read_task": true} leaves mask0 at 0xfffffffd, with bits 0 and 2 still set,
      // so the constructor uses the defaults for canCreateTask and canSendTaskMessage.
      val localConstructor: Constructor<VoiceBindingCapabilitiesDTO> = this.constructorRef ?:
          VoiceBindingCapabilitiesDTO::class.java.getDeclaredConstructor(
          Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
          Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The trailing null fills the marker parameter that the default-argument constructor
      // requires.
      return localConstructor.newInstance(
          canCreateTask,
          canReadTask,
          canSendTaskMessage,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: VoiceBindingCapabilitiesDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("can_create_task")
    booleanAdapter.toJson(writer, value_.canCreateTask)
    writer.name("can_read_task")
    booleanAdapter.toJson(writer, value_.canReadTask)
    writer.name("can_send_task_message")
    booleanAdapter.toJson(writer, value_.canSendTaskMessage)
    writer.endObject()
  }
}

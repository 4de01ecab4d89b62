/*
 * Converts VoiceTurnAckErrorDTO to and from a JSON object with keys code and user_message. Both
 * properties are nullable, so an absent key or a JSON null simply leaves that property null.
 * Unknown keys are skipped, and a repeated key keeps its last value. toJson writes both keys in
 * order and refuses a null DTO unless the adapter is wrapped with nullSafe().
 */
package com.alnevio.mobile.data.realtimevoice

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class VoiceTurnAckErrorDTOJsonAdapter(moshi: Moshi) : JsonAdapter<VoiceTurnAckErrorDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("code", "user_message")

  /**
   * One nullable String adapter serves both keys.
   */
  private val stringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "code")

  public override fun fromJson(reader: JsonReader): VoiceTurnAckErrorDTO {
    var code_: String? = null
    var userMessage_: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> code_ = stringAdapter.fromJson(reader)
        1 -> userMessage_ = stringAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    return VoiceTurnAckErrorDTO(
        code = code_,
        userMessage = userMessage_,
    )
  }

  public override fun toJson(writer: JsonWriter, value: VoiceTurnAckErrorDTO?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("code")
    stringAdapter.toJson(writer, value.code)
    writer.name("user_message")
    stringAdapter.toJson(writer, value.userMessage)
    writer.endObject()
  }

  /**
   * Capacity 42 is exactly the label's length.
   */
  public override fun toString(): String = buildString(42) { append("GeneratedJsonAdapter(VoiceTurnAckErrorDTO)") }
}

/*
 * Converts VoiceRecentContextDTO to and from a JSON object with keys role and text. fromJson walks
 * the object once, matching each name against the prebuilt options, so unknown keys are skipped
 * and a repeated key keeps its last value. It builds the DTO only if both strings were seen and
 * non-null. toJson writes both keys in a fixed order and refuses a null DTO unless the adapter is
 * wrapped with nullSafe().
 */
package com.alnevio.mobile.data.realtimevoice

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

internal class VoiceRecentContextDTOJsonAdapter(moshi: Moshi) : JsonAdapter<VoiceRecentContextDTO>() {
  /**
   * Index order here is what selectName returns: 0 for role, 1 for text, -1 for any other name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("role", "text")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "role")

  public override fun fromJson(reader: JsonReader): VoiceRecentContextDTO {
    var role_: String? = null
    var text_: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        // A JSON null for role fails here with unexpectedNull, while an absent role fails later at
        // construction with missingProperty.
        0 -> role_ = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("role", "role", reader)
        1 -> text_ = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("text", "text", reader)
      }
    }
    reader.endObject()
    return VoiceRecentContextDTO(
        role = role_ ?: throw Util.missingProperty("role", "role", reader),
        text = text_ ?: throw Util.missingProperty("text", "text", reader),
    )
  }

  public override fun toJson(writer: JsonWriter, value: VoiceRecentContextDTO?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("role")
    stringAdapter.toJson(writer, value.role)
    writer.name("text")
    stringAdapter.toJson(writer, value.text)
    writer.endObject()
  }

  /**
   * Capacity 43 is exactly the label's length.
   */
  public override fun toString(): String = buildString(43) { append("GeneratedJsonAdapter(VoiceRecentContextDTO)") }
}

/*
 * Converts VoicePolishResultDTO to and from a JSON object whose only recognised key is content.
 * Other keys are skipped on read. An absent or null content gives a DTO whose content is null.
 * Writing always opens an object and emits the content key.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * JsonAdapter for [VoicePolishResultDTO].
 */
public class VoicePolishResultDTOJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<VoicePolishResultDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("content")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "content")

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("VoicePolishResultDTO").append(')') }

  override fun fromJson(reader: JsonReader): VoicePolishResultDTO {
    var content: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        // If content appears more than once, the last value is kept.
        0 -> content = stringAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    return VoicePolishResultDTO(
        content = content
    )
  }

  override fun toJson(writer: JsonWriter, value: VoicePolishResultDTO?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("content")
    stringAdapter.toJson(writer, value.content)
    writer.endObject()
  }
}

/*
 * Converts VoicePolishResponseDTO to and from a JSON object with the keys success, result and
 * traceId. Reading passes each matched value to its adapter and skips unknown keys. Any absent key
 * stays null, so a missing key and an explicit JSON null produce the same DTO. Writing emits the
 * three keys in fixed order and hands null fields to the field adapters.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * JsonAdapter for [VoicePolishResponseDTO].
 */
public class VoicePolishResponseDTOJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<VoicePolishResponseDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("success", "result", "traceId")

  private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "success")

  private val resultAdapter: JsonAdapter<VoicePolishResultDTO?> =
      moshi.adapter(VoicePolishResultDTO::class.java, emptySet(), "result")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "traceId")

  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("VoicePolishResponseDTO").append(')') }

  override fun fromJson(reader: JsonReader): VoicePolishResponseDTO {
    var success: Boolean? = null
    var result: VoicePolishResultDTO? = null
    var traceId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        // There is no null check, because all three fields are nullable and a JSON null is stored
        // as it is.
        0 -> success = booleanAdapter.fromJson(reader)
        // The nested object is read by the adapter Moshi supplies for VoicePolishResultDTO, so
        // that adapter's rules apply inside result.
        1 -> result = resultAdapter.fromJson(reader)
        2 -> traceId = stringAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    return VoicePolishResponseDTO(
        success = success,
        result = result,
        traceId = traceId
    )
  }

  override fun toJson(writer: JsonWriter, value: VoicePolishResponseDTO?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("success")
    booleanAdapter.toJson(writer, value.success)
    writer.name("result")
    resultAdapter.toJson(writer, value.result)
    writer.name("traceId")
    stringAdapter.toJson(writer, value.traceId)
    writer.endObject()
  }
}

/*
 * Converts VoiceBindingRepositoryDTO to and from a JSON object whose three string keys are all
 * required and non-null. fromJson accepts keys in any order, skips unknown ones, and throws if any
 * of the three is null or absent. toJson writes them in a fixed order.
 */
package com.alnevio.mobile.data.realtimevoice

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

class VoiceBindingRepositoryDTOJsonAdapter(moshi: Moshi): JsonAdapter<VoiceBindingRepositoryDTO>() {

  /**
   * The indices 0, 1 and 2 from selectName follow this order in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type", "url", "revision")

  /**
   * One non-null String delegate is shared by all three fields.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "type")
  /**
   * 47 = 21 + 25 + 1, the exact length of the result.
   */
  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("VoiceBindingRepositoryDTO").append(')') }

  override fun fromJson(reader: JsonReader): VoiceBindingRepositoryDTO {
    var type: String? = null
    var url: String? = null
    var revision: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null throws here immediately, before the missing-key check below is reached.
          type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
        }
        1 -> {
          url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
        }
        2 -> {
          revision = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("revision",
              "revision", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"type":"git","url":"u"} reaches this point with revision still null and fails with
    // missingProperty.
    return VoiceBindingRepositoryDTO(
        type = type ?: throw Util.missingProperty("type", "type", reader),
        url = url ?: throw Util.missingProperty("url", "url", reader),
        revision = revision ?: throw Util.missingProperty("revision", "revision", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: VoiceBindingRepositoryDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("url")
    stringAdapter.toJson(writer, value_.url)
    writer.name("revision")
    stringAdapter.toJson(writer, value_.revision)
    writer.endObject()
  }
}

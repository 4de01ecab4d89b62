/*
 * Converts GitHubConnectedRequestDTO to and from a JSON object holding the required string keys
 * "code" and "state". A null value throws on read, a missing key throws after the object closes,
 * and unknown keys are skipped.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class GitHubConnectedRequestDTOJsonAdapter(moshi: Moshi) :
    JsonAdapter<GitHubConnectedRequestDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("code", "state")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(
    String::class.java,
    emptySet(),
    "code",
  )

  override fun fromJson(reader: JsonReader): GitHubConnectedRequestDTO {
    reader.beginObject()
    var code: String? = null
    var state: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // If "code" appears twice, the second value replaces the first without error.
        0 -> code = stringAdapter.fromJson(reader) ?: throw unexpectedNull("code", "code", reader)
        1 -> state = stringAdapter.fromJson(reader) ?: throw unexpectedNull("state", "state", reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return GitHubConnectedRequestDTO(
      code = code ?: throw missingProperty("code", "code", reader),
      state = state ?: throw missingProperty("state", "state", reader),
    )
  }

  /**
   * Output always lists "code" before "state", whatever order the keys were read in.
   */
  override fun toJson(writer: JsonWriter, `value`: GitHubConnectedRequestDTO?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("code")
    stringAdapter.toJson(writer, value.code)
    writer.name("state")
    stringAdapter.toJson(writer, value.state)
    writer.endObject()
  }

  /**
   * 47 characters: 21 for the prefix, 25 for the type name and 1 for ")".
   */
  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("GitHubConnectedRequestDTO").append(')')
    }
}

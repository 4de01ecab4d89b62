/*
 * Converts SessionOutcomeDTO to and from JSON, reading type as a string and passing git_info to
 * the adapter that Moshi provides for SessionOutcomeGitInfoDTO. Both keys are required, so
 * fromJson builds the object directly once the loop ends.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

class SessionOutcomeDTOJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SessionOutcomeDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("type", "git_info")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "type")

  /**
   * Resolved when this adapter is constructed, so the Moshi instance must already be able to
   * produce an adapter for SessionOutcomeGitInfoDTO.
   */
  private val sessionOutcomeGitInfoDTOAdapter: JsonAdapter<SessionOutcomeGitInfoDTO> =
      moshi.adapter(SessionOutcomeGitInfoDTO::class.java, emptySet(), "gitInfo")

  override fun fromJson(reader: JsonReader): SessionOutcomeDTO {
    var type: String? = null
    var gitInfo: SessionOutcomeGitInfoDTO? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          type = stringAdapter.fromJson(reader) ?:
              throw unexpectedNull("type", "type", reader)
        }
        1 -> {
          // An explicit null for git_info throws unexpectedNull at once, while a missing key is
          // reported after the loop by missingProperty.
          gitInfo = sessionOutcomeGitInfoDTOAdapter.fromJson(reader) ?:
              throw unexpectedNull("gitInfo", "git_info", reader)
        }
      }
    }
    reader.endObject()
    return SessionOutcomeDTO(
        type = type ?: throw missingProperty("type", "type", reader),
        gitInfo = gitInfo ?: throw missingProperty("gitInfo", "git_info", reader),
    )
  }

  override fun toJson(writer: JsonWriter, value_: SessionOutcomeDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("git_info")
    sessionOutcomeGitInfoDTOAdapter.toJson(writer, value_.gitInfo)
    writer.endObject()
  }

  /**
   * 39 is the exact length: 21 for the prefix, 17 for the name and 1 for the parenthesis.
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("SessionOutcomeDTO").append(')') }
}

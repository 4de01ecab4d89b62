/*
 * Reads and writes GitHubAuthorizationURLResponseDTO as a JSON object with the required string
 * keys "authorization_url" and "state". Both values must be present and non-null. A JSON null
 * fails immediately through unexpectedNull, and an absent key fails after endObject through
 * missingProperty. Other keys are skipped, and toJson writes the two keys in the same order as
 * options.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class GitHubAuthorizationURLResponseDTOJsonAdapter(moshi: Moshi) :
    JsonAdapter<GitHubAuthorizationURLResponseDTO>() {
  /**
   * Indexes 0 and 1 are the cases handled in fromJson, so reordering these names means reordering
   * the branches too.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("authorization_url", "state")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(
    String::class.java,
    emptySet(),
    "authorizationUrl",
  )

  override fun fromJson(reader: JsonReader): GitHubAuthorizationURLResponseDTO {
    reader.beginObject()
    var authorizationUrl: String? = null
    var state: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> authorizationUrl = stringAdapter.fromJson(reader) ?: throw unexpectedNull("authorizationUrl",
            "authorization_url", reader)
        1 -> state = stringAdapter.fromJson(reader) ?: throw unexpectedNull("state", "state", reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return GitHubAuthorizationURLResponseDTO(
      authorizationUrl = authorizationUrl ?: throw missingProperty("authorizationUrl",
          "authorization_url", reader),
      state = state ?: throw missingProperty("state", "state", reader),
    )
  }

  override fun toJson(writer: JsonWriter, `value`: GitHubAuthorizationURLResponseDTO?) {
    // Null is rejected rather than written as JSON null; a caller needing null output has to wrap
    // the adapter with nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("authorization_url")
    stringAdapter.toJson(writer, value.authorizationUrl)
    writer.name("state")
    stringAdapter.toJson(writer, value.state)
    writer.endObject()
  }

  /**
   * 55 = 21 + 33 + 1 characters, for the prefix, the type name and the closing parenthesis.
   */
  override fun toString(): String = buildString(55) {
      append("GeneratedJsonAdapter(").append("GitHubAuthorizationURLResponseDTO").append(')')
    }
}

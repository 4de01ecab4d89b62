/*
 * Reads and writes QbotFileContent as a JSON object with "url" and "expires_at", mapping the
 * latter to expiresAt. Both values go through one shared String adapter. Both are required, so
 * fromJson fails if either is null or missing.
 */
package com.alnevio.mobile.features.qbot

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class QbotFileContentJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<QbotFileContent>() {
  private val options: JsonReader.Options = JsonReader.Options.of("url", "expires_at")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "url")

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("QbotFileContent").append(')') }

  override fun fromJson(reader: JsonReader): QbotFileContent {
    var url: String? = null
    var expiresAt: String? = null
    reader.beginObject()
    // If a key appears twice, the later value overwrites the earlier one.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // url
          url = stringAdapter.fromJson(reader) ?: throw unexpectedNull("url", "url", reader)
        }
        1 -> {
          // expires_at
          expiresAt = stringAdapter.fromJson(reader) ?: throw unexpectedNull("expiresAt",
              "expires_at", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue also consumes a nested array or object under an unknown key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The keys are checked only after the whole object is read, so a missing key raises
    // missingProperty rather than the null check above.
    return QbotFileContent(
      url = url ?: throw missingProperty("url", "url", reader),
      expiresAt = expiresAt ?: throw missingProperty("expiresAt", "expires_at", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: QbotFileContent?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("url")
    stringAdapter.toJson(writer, value.url)
    writer.name("expires_at")
    stringAdapter.toJson(writer, value.expiresAt)
    writer.endObject()
  }
}

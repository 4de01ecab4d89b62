/*
 * Converts QbotFile to and from a JSON object with five required keys, renaming file_id,
 * content_type and size_bytes to id, contentType and size. fromJson collects each value into a
 * nullable local and checks them all once the object is closed. toJson writes the same five keys
 * back in the same order, so reading and then writing keeps the key names.
 */
package com.alnevio.mobile.features.qbot

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class QbotFileJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<QbotFile>() {
  /**
   * Indexes 0 to 4 here are the when branches in fromJson, so adding a key means adding it here
   * and adding a branch there.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("file_id", "filename", "content_type",
      "size_bytes", "state")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "size")

  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("QbotFile").append(')') }

  override fun fromJson(reader: JsonReader): QbotFile {
    var id: String? = null
    var filename: String? = null
    var contentType: String? = null
    var size: Long? = null
    var state: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // file_id
          id = stringAdapter.fromJson(reader) ?: throw unexpectedNull("id", "file_id", reader)
        }
        1 -> {
          // filename
          filename = stringAdapter.fromJson(reader) ?: throw unexpectedNull("filename", "filename",
              reader)
        }
        2 -> {
          // content_type
          contentType = stringAdapter.fromJson(reader) ?: throw unexpectedNull("contentType",
              "content_type", reader)
        }
        3 -> {
          // size_bytes
          size = longAdapter.fromJson(reader) ?: throw unexpectedNull("size", "size_bytes", reader)
        }
        4 -> {
          // state
          state = stringAdapter.fromJson(reader) ?: throw unexpectedNull("state", "state", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys are dropped, so toJson does not reproduce them.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The checks run in argument order, so when several keys are missing the error names the first
    // of them, for example file_id before state.
    return QbotFile(
      id = id ?: throw missingProperty("id", "file_id", reader),
      filename = filename ?: throw missingProperty("filename", "filename", reader),
      contentType = contentType ?: throw missingProperty("contentType", "content_type", reader),
      size = size ?: throw missingProperty("size", "size_bytes", reader),
      state = state ?: throw missingProperty("state", "state", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: QbotFile?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("file_id")
    stringAdapter.toJson(writer, value.id)
    writer.name("filename")
    stringAdapter.toJson(writer, value.filename)
    writer.name("content_type")
    stringAdapter.toJson(writer, value.contentType)
    writer.name("size_bytes")
    longAdapter.toJson(writer, value.size)
    writer.name("state")
    stringAdapter.toJson(writer, value.state)
    writer.endObject()
  }
}

/*
 * Converts between QbotApiKeyForm and a JSON object with server_id and connection_id, both
 * required strings. fromJson accepts keys in any order and skips unknown ones. It fails with
 * unexpectedNull when a value is JSON null and with missingProperty when a key is absent. toJson
 * writes both keys in fixed order.
 */
package com.alnevio.mobile.features.qbot

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

public class QbotApiKeyFormJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<QbotApiKeyForm>() {
  private val options: JsonReader.Options =
    JsonReader.Options.of(
      "server_id",
      "connection_id",
    )

  /**
   * A single String adapter serves both fields.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "serverId")

  override fun fromJson(reader: JsonReader): QbotApiKeyForm {
    var serverId: String? = null
    var connectionId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Index 0 or 1 follows the order of names in options; -1 means the name is not listed there.
      when (reader.selectName(options)) {
        0 -> {
          serverId = stringAdapter.fromJson(reader)
            ?: throw unexpectedNull(
              "serverId",
              "server_id",
              reader
            )
        }
        1 -> {
          connectionId = stringAdapter.fromJson(reader)
            ?: throw unexpectedNull(
              "connectionId",
              "connection_id",
              reader
            )
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Checked only after the whole object is consumed, so a missing key is reported even if it was
    // the first one.
    return QbotApiKeyForm(
      serverId = serverId ?: throw missingProperty("serverId", "server_id", reader),
      connectionId = connectionId ?: throw missingProperty("connectionId", "connection_id", reader),
    )
  }

  /**
   * A null value is refused rather than written as JSON null.
   */
  override fun toJson(writer: JsonWriter, value_: QbotApiKeyForm?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("server_id")
    stringAdapter.toJson(writer, value_.serverId)
    writer.name("connection_id")
    stringAdapter.toJson(writer, value_.connectionId)
    writer.endObject()
  }

  override fun toString(): String =
    buildString(36) {
      append("GeneratedJsonAdapter(").append("QbotApiKeyForm").append(')')
    }
}

/*
 * Converts between QbotApiKeyReceipt and a JSON object with connection_id, auth_kind and status,
 * all required strings. fromJson reads keys in any order and skips unknown keys, name and value
 * both. A JSON null for a known key throws unexpectedNull at once. An absent key throws
 * missingProperty after endObject. toJson emits all three keys in a fixed order.
 */
package com.alnevio.mobile.features.qbot

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

public class QbotApiKeyReceiptJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<QbotApiKeyReceipt>() {
  private val options: JsonReader.Options =
    JsonReader.Options.of(
      "connection_id",
      "auth_kind",
      "status",
    )

  /**
   * One String adapter is reused for all three fields.
   */
  private val stringAdapter: JsonAdapter<String> =
    moshi.adapter(String::class.java, emptySet(), "connectionId")

  override fun fromJson(reader: JsonReader): QbotApiKeyReceipt {
    var connectionId: String? = null
    var authKind: String? = null
    var status: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key keeps its last value, since each case simply overwrites the variable.
      when (reader.selectName(options)) {
        0 ->
          connectionId = stringAdapter.fromJson(reader)
            ?: throw unexpectedNull("connectionId", "connection_id", reader)
        1 -> authKind = stringAdapter.fromJson(reader) ?: throw unexpectedNull("authKind", "auth_kind", reader)
        2 -> status = stringAdapter.fromJson(reader) ?: throw unexpectedNull("status", "status", reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The first absent field in argument order is the one reported.
    return QbotApiKeyReceipt(
      connectionId = connectionId ?: throw missingProperty("connectionId", "connection_id", reader),
      authKind = authKind ?: throw missingProperty("authKind", "auth_kind", reader),
      status = status ?: throw missingProperty("status", "status", reader),
    )
  }

  /**
   * A null value throws, so callers must wrap this adapter with nullSafe to write nulls.
   */
  override fun toJson(writer: JsonWriter, value_: QbotApiKeyReceipt?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("connection_id")
    stringAdapter.toJson(writer, value_.connectionId)
    writer.name("auth_kind")
    stringAdapter.toJson(writer, value_.authKind)
    writer.name("status")
    stringAdapter.toJson(writer, value_.status)
    writer.endObject()
  }

  override fun toString(): String = buildString(39) { append("GeneratedJsonAdapter(").append("QbotApiKeyReceipt").append(')') }
}

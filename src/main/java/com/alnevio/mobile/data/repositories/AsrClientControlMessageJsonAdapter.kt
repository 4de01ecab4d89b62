/*
 * Converts AsrClientControlMessage, which has a required type string and a required message
 * string, to and from a JSON object. Unknown names are skipped on read. A null value for either
 * field throws at once, and an absent field throws after the object closes.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class AsrClientControlMessageJsonAdapter(moshi: Moshi) :
    JsonAdapter<AsrClientControlMessage>() {
  private val options: JsonReader.Options = JsonReader.Options.of("type", "message")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "type")

  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("AsrClientControlMessage").append(')')
    }

  public override fun fromJson(reader: JsonReader): AsrClientControlMessage {
    reader.beginObject()
    var type: String? = null
    var message: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip
          reader.skipName()
          reader.skipValue()
        }
        // unexpectedNull covers a name present with a null value, while missingProperty below
        // covers a name that never appeared.
        0 -> {
          type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
              reader)
        }
        1 -> {
          message = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message", "message",
              reader)
        }
        else -> {
        }
      }
    }
    reader.endObject()
    // Example: {"type":"x"} reads without error up to here, then fails with missingProperty for
    // message.
    return AsrClientControlMessage(
      type = type ?: throw Util.missingProperty("type", "type", reader),
      message = message ?: throw Util.missingProperty("message", "message", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, `value_`: AsrClientControlMessage?) {
    if (`value_` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    stringAdapter.toJson(writer, `value_`.type)
    writer.name("message")
    stringAdapter.toJson(writer, `value_`.message)
    writer.endObject()
  }
}

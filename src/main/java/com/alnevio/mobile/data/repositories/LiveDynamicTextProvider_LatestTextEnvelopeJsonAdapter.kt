/*
 * Reads and writes LiveDynamicTextProvider.LatestTextEnvelope, a JSON object with a required
 * success boolean and an optional data object. Neither property has a default, so the result is
 * always built with the ordinary constructor and no mask is kept.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LiveDynamicTextProvider_LatestTextEnvelopeJsonAdapter(moshi: Moshi) :
    JsonAdapter<LiveDynamicTextProvider.LatestTextEnvelope>() {
  private val options: JsonReader.Options = JsonReader.Options.of("success", "data")

  private val successAdapter: JsonAdapter<Boolean> =
      moshi.adapter<Boolean>(kotlin.Boolean::class.java, emptySet(), "success")

  /**
   * Moshi resolves the adapter for LatestTextMetadata when this adapter is built. The nested data
   * object is then parsed by that adapter.
   */
  private val dataAdapter: JsonAdapter<LiveDynamicTextProvider.LatestTextMetadata?> =
      moshi.adapter<LiveDynamicTextProvider.LatestTextMetadata?>(LiveDynamicTextProvider.LatestTextMetadata::class.java,
          emptySet(), "data")

  override fun fromJson(reader: JsonReader): LiveDynamicTextProvider.LatestTextEnvelope {
    var success: Boolean? = null
    var data: LiveDynamicTextProvider.LatestTextMetadata? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        // A null success throws unexpectedNull. An absent success throws missingProperty when the
        // result is built below.
        0 -> success = successAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success", "success", reader)
        1 -> data = dataAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    // Data stays null when its key is missing or holds a JSON null.
    return LiveDynamicTextProvider.LatestTextEnvelope(
      success = success ?: throw Util.missingProperty("success", "success", reader),
      data = data,
    )
  }

  override fun toJson(writer: JsonWriter, value_: LiveDynamicTextProvider.LatestTextEnvelope?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("success")
    successAdapter.toJson(writer, value_.success)
    writer.name("data")
    // A null data value goes to the writer as a JSON null. Whether its key appears depends on the
    // writer's serializeNulls setting.
    dataAdapter.toJson(writer, value_.data)
    writer.endObject()
  }

  override fun toString(): String = buildString(64) { append("GeneratedJsonAdapter(LiveDynamicTextProvider.LatestTextEnvelope)") }
}

/*
 * Reads and writes VisualizationSnapshotResponse as a one-key JSON object. html has no default, so
 * the constructor is called directly, with no mask or reflective lookup.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

public class VisualizationSnapshotResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<VisualizationSnapshotResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("html")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "html")

  /**
   * Capacity 51 is 21 for the prefix, 29 for the class name and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(51) {
      append("GeneratedJsonAdapter(").append("VisualizationSnapshotResponse").append(')')
  }

  override fun fromJson(reader: JsonReader): VisualizationSnapshotResponse {
    var html: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A null html throws unexpectedNull here, while an absent html throws missingProperty
          // after the object closes; any other key is skipped.
          html = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("html", "html", reader)
        }
      }
    }
    reader.endObject()
    return VisualizationSnapshotResponse(
      html = html ?: throw Util.missingProperty("html", "html", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: VisualizationSnapshotResponse?) {
    // Passing null throws instead of writing JSON null.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("html")
    stringAdapter.toJson(writer, value.html)
    writer.endObject()
  }
}

/*
 * Converts ThumbnailEntry to and from a JSON object with Moshi. fromJson reads keys in any order
 * into nullable locals and skips unknown ones. It builds the entry only after the object closes,
 * and throws if a required key is absent. toJson writes all five keys in a fixed order.
 */
package com.alnevio.mobile.data.local

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

class ThumbnailEntryJsonAdapter(moshi: Moshi): JsonAdapter<ThumbnailEntry>() {

  /**
   * selectName returns the position of a matched key in this list, so this order must match the
   * when branches below; any other key gives -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("sourcePath",
      "pixelSize", "capturedMtime", "fileName", "updatedAt")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "sourcePath")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "pixelSize")

  /**
   * The boxed Long type lets this delegate carry a JSON null for capturedMtime.
   */
  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "capturedMtime")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "updatedAt")
  /**
   * Capacity 36 is the exact length of the result: 21 + 14 + 1.
   */
  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("ThumbnailEntry").append(')') }

  override fun fromJson(reader: JsonReader): ThumbnailEntry {
    var sourcePath: String? = null
    var pixelSize: Int? = null
    var capturedMtime: Long? = null
    var fileName: String? = null
    var updatedAt: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit null for a required key throws at once; a repeated key overwrites the
          // earlier value.
          sourcePath = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sourcePath",
              "sourcePath", reader)
        }
        1 -> {
          pixelSize = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pixelSize",
              "pixelSize", reader)
        }
        2 -> {
          // The only field that accepts a JSON null; it also stays null when the key is absent.
          capturedMtime = nullableLongAdapter.fromJson(reader)
        }
        3 -> {
          fileName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fileName",
              "fileName", reader)
        }
        4 -> {
          updatedAt = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("updatedAt",
              "updatedAt", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Any required key never seen is still null here, and missingProperty throws; for example, an
    // object without fileName fails at this point.
    return ThumbnailEntry(
        sourcePath = sourcePath ?: throw Util.missingProperty("sourcePath", "sourcePath", reader),
        pixelSize = pixelSize ?: throw Util.missingProperty("pixelSize", "pixelSize", reader),
        capturedMtime = capturedMtime,
        fileName = fileName ?: throw Util.missingProperty("fileName", "fileName", reader),
        updatedAt = updatedAt ?: throw Util.missingProperty("updatedAt", "updatedAt", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ThumbnailEntry?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("sourcePath")
    stringAdapter.toJson(writer, value_.sourcePath)
    writer.name("pixelSize")
    intAdapter.toJson(writer, value_.pixelSize)
    writer.name("capturedMtime")
    nullableLongAdapter.toJson(writer, value_.capturedMtime)
    writer.name("fileName")
    stringAdapter.toJson(writer, value_.fileName)
    writer.name("updatedAt")
    longAdapter.toJson(writer, value_.updatedAt)
    writer.endObject()
  }
}

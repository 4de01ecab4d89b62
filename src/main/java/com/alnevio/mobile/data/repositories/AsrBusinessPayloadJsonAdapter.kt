/*
 * Converts AsrBusinessPayload to and from JSON with Moshi, where all five properties are required
 * and non-null. fromJson accepts names in any order and ignores unknown ones. It throws as soon as
 * a listed name carries a value its adapter returns as null. After the object closes, it throws
 * for the first absent property in declaration order. toJson writes the five names back, mapping
 * beginAt to begin_at.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class AsrBusinessPayloadJsonAdapter(moshi: Moshi) : JsonAdapter<AsrBusinessPayload>() {
  private val options: JsonReader.Options = JsonReader.Options.of("product", "type", "id", "begin_at", "name")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "product")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "beginAt")

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("AsrBusinessPayload").append(')')
    }

  public override fun fromJson(reader: JsonReader): AsrBusinessPayload {
    reader.beginObject()
    var product: String? = null
    var type: String? = null
    var id: String? = null
    var beginAt: Long? = null
    var name: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          product = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("product", "product",
              reader)
        }
        1 -> {
          type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
              reader)
        }
        2 -> {
          id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        3 -> {
          // The error names both the Kotlin property beginAt and the JSON name begin_at.
          beginAt = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("beginAt", "begin_at",
              reader)
        }
        4 -> {
          name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
        }
        else -> {
        }
      }
    }
    reader.endObject()
    // Missing checks run in argument order, so an object lacking both type and name reports type.
    // A name that appears twice keeps its last value.
    return AsrBusinessPayload(
      product = product ?: throw Util.missingProperty("product", "product", reader),
      type = type ?: throw Util.missingProperty("type", "type", reader),
      id = id ?: throw Util.missingProperty("id", "id", reader),
      beginAt = beginAt ?: throw Util.missingProperty("beginAt", "begin_at", reader),
      name = name ?: throw Util.missingProperty("name", "name", reader)
    )
  }

  /**
   * All five names are always written, since none of the properties can be null.
   */
  public override fun toJson(writer: JsonWriter, `value_`: AsrBusinessPayload?) {
    if (`value_` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("product")
    stringAdapter.toJson(writer, `value_`.product)
    writer.name("type")
    stringAdapter.toJson(writer, `value_`.type)
    writer.name("id")
    stringAdapter.toJson(writer, `value_`.id)
    writer.name("begin_at")
    longAdapter.toJson(writer, `value_`.beginAt)
    writer.name("name")
    stringAdapter.toJson(writer, `value_`.name)
    writer.endObject()
  }
}

/*
 * Parses LiveDynamicTextProvider.DynamicTextPayload from a JSON object whose zh and en keys hold
 * string-to-string maps, and writes it back the same way. One map adapter from Moshi serves both
 * keys. A two-bit mask records which keys were read, and any key left out gets its empty-map
 * default through the default-argument constructor.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LiveDynamicTextProvider_DynamicTextPayloadJsonAdapter(moshi: Moshi) :
    JsonAdapter<LiveDynamicTextProvider.DynamicTextPayload>() {
  private val options: JsonReader.Options = JsonReader.Options.of("zh", "en")

  /**
   * Serves both zh and en. MutableMap::class.java is java.util.Map at runtime.
   */
  private val mapAdapter: JsonAdapter<Map<String, String>> =
      moshi.adapter<Map<String, String>>(Types.newParameterizedType(MutableMap::class.java,
          String::class.java, String::class.java), emptySet(), "zh")

  @Volatile
  private var constructorRef: Constructor<LiveDynamicTextProvider.DynamicTextPayload>? = null

  override fun fromJson(reader: JsonReader): LiveDynamicTextProvider.DynamicTextPayload {
    var zh: Map<String, String>? = null
    var en: Map<String, String>? = null
    // Reading zh clears bit 0 and reading en clears bit 1. With both present, -1 becomes
    // 0xfffffffc, which is -4. With only zh present it is -2, and the constructor path runs.
    var mask0: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A JSON null for either map throws unexpectedNull instead of using the empty default.
          zh =
              mapAdapter.fromJson(reader) ?: throw Util.unexpectedNull("zh", "zh", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          en =
              mapAdapter.fromJson(reader) ?: throw Util.unexpectedNull("en", "en", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
      }
    }
    reader.endObject()
    // A mask of -4 means both maps were read, so the casts hold.
    if (mask0 == -4) {
      return LiveDynamicTextProvider.DynamicTextPayload(
        zh = zh as Map<String, String>,
        en = en as Map<String, String>,
      )
    } else {
      // 有参数缺失时走带默认值的合成构造器，mask0 标明取默认值的参数
      val localConstructorRef = constructorRef ?: LiveDynamicTextProvider.DynamicTextPayload::class.java.getDeclaredConstructor(
          Map::class.java,
          Map::class.java,
          Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER,
          ).also { constructorRef = it }
      // With mask -2, bit 1 is still set, so only en takes its default and zh is passed as read.
      return localConstructorRef.newInstance(zh, en, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: LiveDynamicTextProvider.DynamicTextPayload?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("zh")
    mapAdapter.toJson(writer, value_.zh)
    writer.name("en")
    mapAdapter.toJson(writer, value_.en)
    writer.endObject()
  }

  override fun toString(): String = buildString(64) { append("GeneratedJsonAdapter(LiveDynamicTextProvider.DynamicTextPayload)") }
}

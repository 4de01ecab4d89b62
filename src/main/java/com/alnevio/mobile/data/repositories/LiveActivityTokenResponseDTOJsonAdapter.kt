/*
 * Reads and writes LiveActivityTokenResponseDTO as a JSON object with a single id key, skipping
 * any other key. When id is absent, the cached default-argument constructor supplies the declared
 * default instead.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LiveActivityTokenResponseDTOJsonAdapter(moshi: Moshi) :
    JsonAdapter<LiveActivityTokenResponseDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id")

  private val idAdapter: JsonAdapter<String> =
      moshi.adapter<String>(String::class.java, emptySet(), "id")

  @Volatile
  private var constructorRef: Constructor<LiveActivityTokenResponseDTO>? = null

  override fun fromJson(reader: JsonReader): LiveActivityTokenResponseDTO {
    var id: String? = null
    // Reading id clears bit 0, so -1 and 0xfffffffe gives -2.
    var mask0: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A JSON null for id throws unexpectedNull instead of falling back to the default.
          id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
      }
    }
    reader.endObject()
    // A mask of -2 means id was assigned a non-null value, so the cast below holds.
    if (mask0 == -2) {
      return LiveActivityTokenResponseDTO(
        id = id as String,
      )
    } else {
      // 有参数缺失时走带默认值的合成构造器，mask0 标明取默认值的参数
      val localConstructorRef = constructorRef ?: LiveActivityTokenResponseDTO::class.java.getDeclaredConstructor(
          String::class.java,
          Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER,
          ).also { constructorRef = it }
      // This runs only when id was missing. Mask -1 marks id for its default, and null fills the
      // marker parameter.
      return localConstructorRef.newInstance(id, mask0, null)
    }
  }

  /**
   * Null values are refused. Otherwise the id key is written every time.
   */
  override fun toJson(writer: JsonWriter, value_: LiveActivityTokenResponseDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    idAdapter.toJson(writer, value_.id)
    writer.endObject()
  }

  override fun toString(): String = buildString(50) { append("GeneratedJsonAdapter(LiveActivityTokenResponseDTO)") }
}

/*
 * Converts LiveActivityTokenRequestDTO to and from a JSON object with the keys provider, token and
 * locale. The string adapters are fetched from Moshi once, in the constructor. While reading,
 * fromJson fills local variables and keeps a bit mask of the optional keys it saw. After the
 * closing brace, that mask decides between the plain constructor and Kotlin's default-argument
 * constructor.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LiveActivityTokenRequestDTOJsonAdapter(moshi: Moshi) :
    JsonAdapter<LiveActivityTokenRequestDTO>() {
  /**
   * The order here fixes the indexes that selectName returns: 0 is provider, 1 is token and 2 is
   * locale.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("provider", "token", "locale")

  /**
   * This adapter also reads and writes token, because both are non-null strings. A JSON null still
   * comes back as null and is rejected at each call.
   */
  private val providerAdapter: JsonAdapter<String> =
      moshi.adapter<String>(String::class.java, emptySet(), "provider")

  private val localeAdapter: JsonAdapter<String?> =
      moshi.adapter<String?>(String::class.java, emptySet(), "locale")

  /**
   * The default-argument constructor is found by reflection on first use and then cached. A race
   * between threads only repeats an equivalent lookup.
   */
  @Volatile
  private var constructorRef: Constructor<LiveActivityTokenRequestDTO>? = null

  override fun fromJson(reader: JsonReader): LiveActivityTokenRequestDTO {
    var provider: String? = null
    var token: String? = null
    var locale: String? = null

    reader.beginObject()
    // The mask starts with every bit set, and reading locale clears bit 2. So -1 and 0xfffffffb
    // gives -5. If a key repeats, the later value overwrites the earlier one.
    var mask0: Int = -1
    while (reader.hasNext()) {
      val selected: Int = reader.selectName(options)
      when (selected) {
        -1 -> {
          // Unknown name, skip
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          provider = providerAdapter.fromJson(reader) ?: throw Util.unexpectedNull("provider", "provider", reader)
        }
        1 -> {
          token = providerAdapter.fromJson(reader) ?: throw Util.unexpectedNull("token", "token", reader)
        }
        2 -> {
          locale = localeAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
      }
    }
    reader.endObject()

    // Provider and token are checked on both paths, so a missing required key fails with
    // missingProperty.
    if (mask0 == -5) {
      return LiveActivityTokenRequestDTO(
        provider = provider ?: throw Util.missingProperty("provider", "provider", reader),
        token = token ?: throw Util.missingProperty("token", "token", reader),
        locale = locale,
      )
    } else {
      // 有参数缺失时走带默认值的合成构造器，mask0 标明取默认值的参数
      val localConstructorRef = constructorRef ?: LiveActivityTokenRequestDTO::class.java.getDeclaredConstructor(
        String::class.java,
        String::class.java,
        String::class.java,
        Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER,
      ).also { constructorRef = it }
      // This path runs only when locale was absent. Mask -1 tells the constructor to apply
      // locale's declared default, and the trailing null fills the marker parameter.
      return localConstructorRef.newInstance(
        provider ?: throw Util.missingProperty("provider", "provider", reader),
        token ?: throw Util.missingProperty("token", "token", reader),
        locale,
        mask0,
        null,
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: LiveActivityTokenRequestDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("provider")
    providerAdapter.toJson(writer, value_.provider)
    writer.name("token")
    providerAdapter.toJson(writer, value_.token)
    writer.name("locale")
    localeAdapter.toJson(writer, value_.locale)
    writer.endObject()
  }

  override fun toString(): String = buildString(49) { append("GeneratedJsonAdapter(LiveActivityTokenRequestDTO)") }
}

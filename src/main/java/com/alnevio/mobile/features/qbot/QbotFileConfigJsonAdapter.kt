/*
 * Converts QbotFileConfig to and from a JSON object with "enabled" and "provider" keys. fromJson
 * notes each key it reads in a bitmask, then builds the object either directly or through the
 * Kotlin defaults constructor, which is looked up by reflection once and cached in constructorRef.
 * toJson always writes both keys.
 */
package com.alnevio.mobile.features.qbot

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

class QbotFileConfigJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<QbotFileConfig>() {
  /**
   * selectName returns the index of the matched key in this list, so the order here must match the
   * when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("enabled", "provider")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "enabled")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "provider")

  @Volatile
  private var constructorRef: Constructor<QbotFileConfig>? = null

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("QbotFileConfig").append(')') }

  override fun fromJson(reader: JsonReader): QbotFileConfig {
    // This false is only a placeholder: if the key is absent, its bit stays set and the
    // constructor ignores this value.
    var enabled: Boolean? = false
    var provider: String? = null
    // Starts with all bits set; bit 0 stands for enabled and bit 1 for provider, and any bit still
    // set tells the defaults constructor to use that parameter's default.
    var _mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // enabled
          enabled = booleanAdapter.fromJson(reader) ?: throw unexpectedNull("enabled", "enabled",
              reader)
          _mask0 = _mask0 and 1.inv()
        }
        1 -> {
          // provider
          provider = stringAdapter.fromJson(reader) ?: throw unexpectedNull("provider", "provider",
              reader)
          _mask0 = _mask0 and 2.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Reading both keys gives 0xfffffffc; with only enabled present the mask is 0xfffffffe, and
    // provider takes its default below.
    if (_mask0 == 0xfffffffc.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return QbotFileConfig(
        enabled = enabled as Boolean,
        provider = provider as String
      )
    }
    // Reflectively invoke the synthetic defaults constructor
    @Suppress("UNCHECKED_CAST")
    val localConstructor: Constructor<QbotFileConfig> = this.constructorRef ?: QbotFileConfig::class.java.getDeclaredConstructor(Boolean::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
        .also { this.constructorRef = it }
    return localConstructor.newInstance(
      enabled,
      provider,
      _mask0,
      null
    )
  }

  override fun toJson(writer: JsonWriter, value: QbotFileConfig?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("enabled")
    booleanAdapter.toJson(writer, value.enabled)
    writer.name("provider")
    stringAdapter.toJson(writer, value.provider)
    writer.endObject()
  }
}

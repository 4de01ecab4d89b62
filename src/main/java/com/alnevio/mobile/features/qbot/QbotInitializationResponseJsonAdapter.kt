/*
 * Converts QbotInitializationResponse to and from a JSON object with the single optional key
 * bot_id. fromJson clears bit 0 of the mask when the key is present, even with a null value, and
 * then calls the constructor directly. When the key is absent, it goes through the cached
 * reflective defaults constructor instead.
 */
package com.alnevio.mobile.features.qbot

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class QbotInitializationResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<QbotInitializationResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("bot_id")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "botId")

  /**
   * Volatile so that a constructor found on one thread is seen by the others; a race only repeats
   * the lookup of the same constructor.
   */
  @Volatile
  private var constructorRef: Constructor<QbotInitializationResponse>? = null

  override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("QbotInitializationResponse").append(')') }

  override fun fromJson(reader: JsonReader): QbotInitializationResponse {
    var botId: String? = null
    var _mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // bot_id
          botId = stringAdapter.fromJson(reader)
          _mask0 = _mask0 and 1.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A present key gives 0xfffffffe. An empty object {} leaves the mask at -1, so botId takes its
    // default of null, which matches what the direct path would pass.
    if (_mask0 == 0xfffffffe.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return QbotInitializationResponse(
        botId = botId
      )
    }
    // Reflectively invoke the synthetic defaults constructor
    @Suppress("UNCHECKED_CAST")
    val localConstructor: Constructor<QbotInitializationResponse> = this.constructorRef ?:
        QbotInitializationResponse::class.java.getDeclaredConstructor(String::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
        .also { this.constructorRef = it }
    return localConstructor.newInstance(
      botId,
      _mask0,
      null
    )
  }

  override fun toJson(writer: JsonWriter, value: QbotInitializationResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("bot_id")
    stringAdapter.toJson(writer, value.botId)
    writer.endObject()
  }
}

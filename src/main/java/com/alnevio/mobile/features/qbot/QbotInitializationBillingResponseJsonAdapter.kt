/*
 * Converts QbotInitializationBillingResponse to and from JSON with five keys. Four of them are
 * nullable, and actions must be non-null when present. fromJson clears one mask bit per key it
 * reads. If all five were read, it calls the constructor directly; otherwise it passes the mask to
 * the Kotlin defaults constructor, which is found by reflection once and kept in constructorRef,
 * so absent keys take the class defaults.
 */
package com.alnevio.mobile.features.qbot

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

class QbotInitializationBillingResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<QbotInitializationBillingResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("error", "error_code", "message",
      "message_i18n", "actions")

  /**
   * One nullable String adapter serves error, error_code and message.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "error")

  private val mapAdapter: JsonAdapter<Map<String, String>?> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      String::class.java), emptySet(), "messageI18n")

  /**
   * This adapter is not nullable: a JSON null for actions is rejected in fromJson, while an absent
   * key yields the empty default.
   */
  private val listAdapter: JsonAdapter<List<QbotAction>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, QbotAction::class.java), emptySet(),
      "actions")

  @Volatile
  private var constructorRef: Constructor<QbotInitializationBillingResponse>? = null

  override fun toString(): String = buildString(55) {
      append("GeneratedJsonAdapter(").append("QbotInitializationBillingResponse").append(')') }

  override fun fromJson(reader: JsonReader): QbotInitializationBillingResponse {
    var error: String? = null
    var errorCode: String? = null
    var message: String? = null
    var messageI18n: Map<String, String>? = null
    var actions: List<QbotAction>? = null
    // Bits 0 to 4 follow the options order: error, error_code, message, message_i18n, actions.
    var _mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // error
          error = stringAdapter.fromJson(reader)
          _mask0 = _mask0 and 1.inv()
        }
        1 -> {
          // error_code
          errorCode = stringAdapter.fromJson(reader)
          _mask0 = _mask0 and 2.inv()
        }
        2 -> {
          // message
          message = stringAdapter.fromJson(reader)
          _mask0 = _mask0 and 4.inv()
        }
        3 -> {
          // message_i18n
          messageI18n = mapAdapter.fromJson(reader)
          _mask0 = _mask0 and 8.inv()
        }
        4 -> {
          // actions
          actions = listAdapter.fromJson(reader) ?: throw unexpectedNull("actions", "actions",
              reader)
          _mask0 = _mask0 and 0x10.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Clearing all five bits gives 0xffffffe0, and the cast of actions holds because its bit is
    // cleared only after a non-null read. For example, a body with only error and message leaves
    // the mask at 0xfffffffa, so the other three fields take their defaults through the reflective
    // call.
    if (_mask0 == 0xffffffe0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return QbotInitializationBillingResponse(
        error = error,
        errorCode = errorCode,
        message = message,
        messageI18n = messageI18n,
        actions = actions as List<QbotAction>
      )
    }
    // Reflectively invoke the synthetic defaults constructor
    @Suppress("UNCHECKED_CAST")
    val localConstructor: Constructor<QbotInitializationBillingResponse> = this.constructorRef ?:
        QbotInitializationBillingResponse::class.java.getDeclaredConstructor(String::class.java,
        String::class.java, String::class.java, Map::class.java, List::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER)
        .also { this.constructorRef = it }
    return localConstructor.newInstance(
      error,
      errorCode,
      message,
      messageI18n,
      actions,
      _mask0,
      null
    )
  }

  /**
   * Null fields are handed to the writer as null; whether they appear as JSON null depends on the
   * writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value: QbotInitializationBillingResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("error")
    stringAdapter.toJson(writer, value.error)
    writer.name("error_code")
    stringAdapter.toJson(writer, value.errorCode)
    writer.name("message")
    stringAdapter.toJson(writer, value.message)
    writer.name("message_i18n")
    mapAdapter.toJson(writer, value.messageI18n)
    writer.name("actions")
    listAdapter.toJson(writer, value.actions)
    writer.endObject()
  }
}

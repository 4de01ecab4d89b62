/*
 * Converts between snake_case JSON objects and SessionEventDTO, using adapters fetched from the
 * given Moshi when the adapter is constructed. fromJson routes each key by its index in options to
 * a typed adapter, and records in a bit mask whether the two defaulted parameters, source and
 * ephemeral, appeared. If both appeared, it calls the constructor directly. Otherwise it calls the
 * synthetic defaults constructor through reflection, which is cached in constructorRef. toJson
 * writes all eight keys in a fixed order.
 */
package com.alnevio.mobile.data.repositories

import com.alnevio.mobile.core.networking.SkipBadMapElements
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull
import java.lang.reflect.Constructor

class SessionEventDTOJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SessionEventDTO>() {
  /**
   * Each name's position here is the index that selectName returns, so the when branches in
   * fromJson must follow the same order as this list.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of(
          "event_id",
          "session_id",
          "sequence_num",
          "source",
          "event_type",
          "payload",
          "created_at",
          "ephemeral",
      )

  @JvmSuppressWildcards
  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "eventId")

  private val intAdapter: JsonAdapter<Int> =
      moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "sequenceNum")

  /**
   * Used only for source, the one String field where a JSON null is kept instead of throwing
   * unexpectedNull.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "source")

  /**
   * Looked up with the SkipBadMapElements qualifier, so the Moshi instance must provide an adapter
   * for that annotation when this class is constructed.
   */
  @JvmSuppressWildcards
  private val mutableMapOfStringAnyAdapter: JsonAdapter<MutableMap<String, Any>> =
      moshi.adapter(
          Types.newParameterizedType(
              MutableMap::class.java,
              String::class.java,
              Any::class.java,
          ),
          setOf(SkipBadMapElements()),
          "payload",
      )

  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "ephemeral")

  /**
   * The synthetic defaults constructor, looked up on the first fromJson call that needs it and
   * reused afterwards; volatile makes the stored reference visible to other threads.
   */
  @Volatile
  private var constructorRef: Constructor<SessionEventDTO>? = null

  override fun fromJson(reader: JsonReader): SessionEventDTO {
    var eventId: String? = null
    var sessionId: String? = null
    var sequenceNum: Int? = null
    var source: String? = null
    var eventType: String? = null
    var payload: MutableMap<String, Any>? = null
    var createdAt: String? = null
    // Starts as false rather than null because it is passed to newInstance for a primitive boolean
    // parameter, where null could not be unboxed; if the key is absent, the mask makes the
    // constructor use its own default instead.
    var ephemeral: Boolean? = false
    // All bits start set, and reading a key clears the bit at its parameter index: bit 3 for
    // source and bit 7 for ephemeral.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // selectName leaves an unknown name unread, so both the name and its value must be
          // skipped to keep the reader aligned.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A repeated key overwrites the earlier value, so the last one wins; an explicit null
          // throws here, while an absent key is caught only after the loop.
          eventId = stringAdapter.fromJson(reader) ?:
              throw unexpectedNull("eventId", "event_id", reader)
        }
        1 -> {
          sessionId = stringAdapter.fromJson(reader) ?:
              throw unexpectedNull("sessionId", "session_id", reader)
        }
        2 -> {
          sequenceNum = intAdapter.fromJson(reader) ?:
              throw unexpectedNull("sequenceNum", "sequence_num", reader)
        }
        3 -> {
          source = nullableStringAdapter.fromJson(reader)
          // The bit is cleared even for a null value, so an explicit null source stays null rather
          // than taking the default.
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          eventType = stringAdapter.fromJson(reader) ?:
              throw unexpectedNull("eventType", "event_type", reader)
        }
        5 -> {
          payload = mutableMapOfStringAnyAdapter.fromJson(reader) ?:
              throw unexpectedNull("payload", "payload", reader)
        }
        6 -> {
          createdAt = stringAdapter.fromJson(reader) ?:
              throw unexpectedNull("createdAt", "created_at", reader)
        }
        7 -> {
          ephemeral = booleanAdapter.fromJson(reader) ?:
              throw unexpectedNull("ephemeral", "ephemeral", reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
      }
    }
    reader.endObject()
    // 0xffffff77 is every bit set except bits 3 and 7. For example, a body with source but no
    // ephemeral leaves mask0 at 0xfffffff7, so the reflective branch runs and ephemeral takes its
    // default.
    if (mask0 == 0xffffff77.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return SessionEventDTO(
        eventId = eventId ?: throw missingProperty("eventId", "event_id", reader),
        sessionId = sessionId ?: throw missingProperty("sessionId", "session_id", reader),
        sequenceNum = sequenceNum ?: throw missingProperty("sequenceNum", "sequence_num", reader),
        source = source,
        eventType = eventType ?: throw missingProperty("eventType", "event_type", reader),
        payload = payload ?: throw missingProperty("payload", "payload", reader),
        createdAt = createdAt ?: throw missingProperty("createdAt", "created_at", reader),
        ephemeral = ephemeral as Boolean
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<SessionEventDTO> = this.constructorRef ?:
          SessionEventDTO::class.java.getDeclaredConstructor(String::class.java, String::class.java,
              Int::class.javaPrimitiveType, String::class.java, String::class.java, MutableMap::class.java,
              String::class.java, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The trailing arguments are the mask, where a set bit selects that parameter's default, and
      // null for the marker parameter.
      return localConstructor.newInstance(
          eventId ?: throw missingProperty("eventId", "event_id", reader),
          sessionId ?: throw missingProperty("sessionId", "session_id", reader),
          sequenceNum ?: throw missingProperty("sequenceNum", "sequence_num", reader),
          source,
          eventType ?: throw missingProperty("eventType", "event_type", reader),
          payload ?: throw missingProperty("payload", "payload", reader),
          createdAt ?: throw missingProperty("createdAt", "created_at", reader),
          ephemeral,
          mask0,
          null,
      )
    }
  }

  /**
   * Writes every property, even one equal to its default; whether the source key is emitted when
   * it is null depends on the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value_: SessionEventDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("event_id")
    stringAdapter.toJson(writer, value_.eventId)
    writer.name("session_id")
    stringAdapter.toJson(writer, value_.sessionId)
    writer.name("sequence_num")
    intAdapter.toJson(writer, value_.sequenceNum)
    writer.name("source")
    nullableStringAdapter.toJson(writer, value_.source)
    writer.name("event_type")
    stringAdapter.toJson(writer, value_.eventType)
    writer.name("payload")
    mutableMapOfStringAnyAdapter.toJson(writer, value_.payload as MutableMap<String, Any>)
    writer.name("created_at")
    stringAdapter.toJson(writer, value_.createdAt)
    writer.name("ephemeral")
    booleanAdapter.toJson(writer, value_.ephemeral)
    writer.endObject()
  }

  /**
   * 37 is the exact length of the text: 21 for the prefix, 15 for the name and 1 for the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("SessionEventDTO").append(')') }
}

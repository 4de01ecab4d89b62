/*
 * Converts TechnicalEvent to and from a JSON object with Moshi. The constructor gets one delegate
 * adapter per field type from the given Moshi. fromJson streams the object's keys through those
 * delegates into locals and records in a bit mask which defaulted fields appeared. It then builds
 * the event either directly or through Kotlin's defaults constructor, found by reflection and
 * cached in constructorRef. toJson writes every field back in declaration order through the same
 * delegates.
 */
package com.alnevio.mobile.app.telemetry

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import kotlin.Int
import kotlin.jvm.internal.DefaultConstructorMarker

public class TechnicalEventJsonAdapter(moshi: Moshi) : JsonAdapter<TechnicalEvent>() {
  /**
   * Key order fixes the indices selectName returns in fromJson: 0 for id through 9 for context.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "occurredAtMs",
      "environment", "owner", "sampleRate", "attributes", "availability", "scrollWindow", "context")

  /**
   * Shared by id, name and environment.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "occurredAtMs")

  /**
   * Used only for owner, whose null result is kept rather than rejected.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "owner")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType,
      emptySet(), "sampleRate")

  /**
   * Looked up under the TechnicalScalarValues qualifier, so building this adapter fails unless the
   * Moshi instance has an adapter for Map<String, Any?> with that qualifier.
   */
  private val attributesAdapter: JsonAdapter<Map<String, Any?>> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java),
      setOf(TechnicalScalarValues()), "attributes")

  /**
   * Shared by availability and scrollWindow.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "availability")

  private val contextAdapter: JsonAdapter<Map<String, String>> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, String::class.java),
      emptySet(), "context")

  @Volatile
  private var constructorRef: Constructor<TechnicalEvent>? = null

  /**
   * Capacity 36 is the exact length: 21 for "GeneratedJsonAdapter(", 14 for the type name and 1
   * for the closing parenthesis.
   */
  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("TechnicalEvent").append(')') }

  override fun fromJson(reader: JsonReader): TechnicalEvent {
    var id: String? = null
    var name: String? = null
    var occurredAtMs: Long? = null
    var environment: String? = null
    var owner: String? = null
    var sampleRate: Double? = null
    var attributes: Map<String, Any?>? = null
    var availability: Boolean? = null
    // If the key is absent, bit 8 stays set and the defaults constructor ignores this false and
    // applies its own default.
    var scrollWindow: Boolean = false
    var context: Map<String, String>? = null
    // -1 sets every bit; bit n stands for constructor parameter n, and a bit still set at build
    // time means that parameter takes its default. Only bits 8 (scrollWindow) and 9 (context) are
    // ever cleared.
    var mask: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // -1 means a key not in options; its name and value are both skipped, so unknown keys are
      // ignored. A repeated key is read again and the later value wins.
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        // An explicit JSON null for a non-null field throws here, while a missing key throws only
        // after endObject.
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        2 -> occurredAtMs = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("occurredAtMs",
            "occurredAtMs", reader)
        3 -> environment = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("environment",
            "environment", reader)
        // owner alone accepts null and may also be absent, leaving it null.
        4 -> owner = nullableStringAdapter.fromJson(reader)
        5 -> sampleRate = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sampleRate",
            "sampleRate", reader)
        6 -> attributes = attributesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("attributes",
            "attributes", reader)
        7 -> availability = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("availability",
            "availability", reader)
        8 -> {
          scrollWindow = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("scrollWindow",
              "scrollWindow", reader)
          // Clears bit 8: -1 and 0xfffffeff give 0xfffffeff, marking scrollWindow as supplied.
          mask = mask and 0xfffffeff.toInt()
        }
        9 -> {
          context = contextAdapter.fromJson(reader) ?: throw Util.unexpectedNull("context",
              "context", reader)
          // Clears bit 9; if bit 8 is also cleared, mask becomes 0xfffffcff.
          mask = mask and 0xfffffdff.toInt()
        }
        else -> Unit
      }
    }
    reader.endObject()
    // Equal only when both scrollWindow and context were read. context is then non-null, because
    // bit 9 is cleared only after a non-null value is assigned, so the cast below holds.
    if (mask == 0xfffffcff.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return TechnicalEvent(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          name = name ?: throw Util.missingProperty("name", "name", reader),
          occurredAtMs = occurredAtMs ?: throw Util.missingProperty("occurredAtMs", "occurredAtMs",
              reader),
          environment = environment ?: throw Util.missingProperty("environment", "environment",
              reader),
          owner = owner,
          sampleRate = sampleRate ?: throw Util.missingProperty("sampleRate", "sampleRate", reader),
          attributes = attributes ?: throw Util.missingProperty("attributes", "attributes", reader),
          availability = availability ?: throw Util.missingProperty("availability", "availability",
              reader),
          scrollWindow = scrollWindow,
          context = context as Map<String, String>
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor (has DefaultConstructorMarker in signature)
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<TechnicalEvent> = this.constructorRef ?:
          TechnicalEvent::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          Long::class.javaPrimitiveType, String::class.java, String::class.java, Double::class.javaPrimitiveType,
          Map::class.java, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Map::class.java,
          Int::class.javaPrimitiveType, DefaultConstructorMarker::class.java).also { this.constructorRef = it }
      // Arguments follow the parameter types passed to getDeclaredConstructor; the mask picks
      // defaults per set bit, and null fills the marker slot. Set bits for parameters without
      // defaults are ignored. Example: with no context key, mask is 0xfffffeff, so context is
      // passed as null and replaced by emptyMap(), while scrollWindow keeps the value read.
      return localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          name ?: throw Util.missingProperty("name", "name", reader),
          occurredAtMs ?: throw Util.missingProperty("occurredAtMs", "occurredAtMs", reader),
          environment ?: throw Util.missingProperty("environment", "environment", reader),
          owner,
          sampleRate ?: throw Util.missingProperty("sampleRate", "sampleRate", reader),
          attributes ?: throw Util.missingProperty("attributes", "attributes", reader),
          availability ?: throw Util.missingProperty("availability", "availability", reader),
          scrollWindow,
          context,
          mask,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: TechnicalEvent?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All ten keys are written in declaration order, including scrollWindow and context even when
    // they hold their defaults.
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("occurredAtMs")
    longAdapter.toJson(writer, value_.occurredAtMs)
    writer.name("environment")
    stringAdapter.toJson(writer, value_.environment)
    // A null owner is handed to the writer, whose serializeNulls setting decides whether the key
    // appears.
    writer.name("owner")
    nullableStringAdapter.toJson(writer, value_.owner)
    writer.name("sampleRate")
    doubleAdapter.toJson(writer, value_.sampleRate)
    writer.name("attributes")
    attributesAdapter.toJson(writer, value_.attributes)
    writer.name("availability")
    booleanAdapter.toJson(writer, value_.availability)
    writer.name("scrollWindow")
    booleanAdapter.toJson(writer, value_.scrollWindow)
    writer.name("context")
    contextAdapter.toJson(writer, value_.context)
    writer.endObject()
  }
}

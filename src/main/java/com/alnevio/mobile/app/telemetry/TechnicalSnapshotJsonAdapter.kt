/*
 * Converts TechnicalSnapshot to and from a JSON object with Moshi. Keys are matched by index, and
 * a bit mask records whether the defaulted version field appeared. The snapshot is then built
 * directly or through a reflective defaults constructor cached in constructorRef. Each element of
 * the events list is decoded and encoded by whatever adapter the Moshi instance supplies for
 * TechnicalEvent.
 */
package com.alnevio.mobile.app.telemetry

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

public class TechnicalSnapshotJsonAdapter(moshi: Moshi) : JsonAdapter<TechnicalSnapshot>() {
  private val options: JsonReader.Options = JsonReader.Options.of("version", "events")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "version")

  private val eventsAdapter: JsonAdapter<List<TechnicalEvent>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, TechnicalEvent::class.java),
      emptySet(), "events")

  @Volatile
  private var constructorRef: Constructor<TechnicalSnapshot>? = null

  /**
   * Capacity 39 is the exact length: 21 for "GeneratedJsonAdapter(", 17 for the type name and 1
   * for the closing parenthesis.
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("TechnicalSnapshot").append(')') }

  override fun fromJson(reader: JsonReader): TechnicalSnapshot {
    // The placeholder is 0, not the default 1; when the key is absent, bit 0 stays set and the
    // constructor substitutes 1.
    var version: Int = 0
    var events: List<TechnicalEvent>? = null
    var mask: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          version = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version", "version",
              reader)
          // Clears bit 0, the version parameter, so mask becomes 0xfffffffe.
          mask = mask and 0xfffffffe.toInt()
        }
        // events has no default, so its presence is not tracked in the mask; a missing key throws
        // missingProperty at build time.
        1 -> events = eventsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("events", "events", reader)
        else -> Unit
      }
    }
    reader.endObject()
    // Example: {"events":[]} leaves mask at -1 and takes the reflective path, yielding version 1.
    // With a version key present, the constructor is called directly.
    if (mask == 0xfffffffe.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return TechnicalSnapshot(
          version = version,
          events = events ?: throw Util.missingProperty("events", "events", reader)
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor (has DefaultConstructorMarker in signature)
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<TechnicalSnapshot> = this.constructorRef ?:
          TechnicalSnapshot::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
          List::class.java, Int::class.javaPrimitiveType, DefaultConstructorMarker::class.java).also { this.constructorRef = it }
      // Argument order is version, events, mask, then null for the marker, matching the types
      // given to getDeclaredConstructor.
      return localConstructor.newInstance(
          version,
          events ?: throw Util.missingProperty("events", "events", reader),
          mask,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: TechnicalSnapshot?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // version is always written, even when it equals the default 1.
    writer.beginObject()
    writer.name("version")
    intAdapter.toJson(writer, value_.version)
    writer.name("events")
    eventsAdapter.toJson(writer, value_.events)
    writer.endObject()
  }
}

/*
 * Moshi adapter that reads and writes ArtifactCacheManifest as a JSON object with one key,
 * sessions. While reading, finding a defaulted key stores its value and clears that key's bit in
 * mask0. If every such bit is cleared, the primary constructor runs. Otherwise the Kotlin
 * synthetic defaults constructor is looked up once by reflection, cached and called with the mask,
 * so absent fields get their declared defaults. Writing always emits the sessions key.
 */
package com.alnevio.mobile.data.local

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util.unexpectedNull
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

public class ArtifactCacheManifestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ArtifactCacheManifest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("sessions")

  private val sessionsAdapter: JsonAdapter<List<SessionEntry>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, SessionEntry::class.java),
      emptySet(), "sessions")

  /**
   * Volatile, so a constructor found on one thread is visible to others; a race only repeats the
   * lookup.
   */
  @Volatile
  private var cachedConstructor: Constructor<ArtifactCacheManifest>? = null

  public override fun fromJson(reader: JsonReader): ArtifactCacheManifest {
    var sessions: List<SessionEntry>? = null
    // Bit 0 stands for sessions; a set bit tells the defaults constructor to use emptyList().
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null is rejected rather than replaced by the empty default.
          sessions = sessionsAdapter.fromJson(reader) ?: throw unexpectedNull("sessions", "sessions",
              reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"sessions":[]} turns -1 into 0xfffffffe, so this branch runs and sessions!! cannot
    // fail.
    if (mask0 == 0xfffffffe.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return ArtifactCacheManifest(
          sessions = sessions!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST") val localConstructor = this.cachedConstructor ?:
          ArtifactCacheManifest::class.java.getDeclaredConstructor(List::class.java, Int::class.javaPrimitiveType,
          DefaultConstructorMarker::class.java).also { this.cachedConstructor = it }
      // sessions is still null here, and bit 0 is set, so the constructor substitutes the empty
      // list.
      return localConstructor.newInstance(sessions, mask0, null)
    }
  }

  public override fun toJson(writer: JsonWriter, value: ArtifactCacheManifest?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("sessions")
    sessionsAdapter.toJson(writer, value.sessions)
    writer.endObject()
  }

  public override fun toString(): String = "GeneratedJsonAdapter(ArtifactCacheManifest)"
}

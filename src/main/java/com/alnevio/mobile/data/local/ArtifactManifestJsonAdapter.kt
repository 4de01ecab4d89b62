/*
 * Moshi adapter for ArtifactManifest, a JSON object holding artifacts and thumbnails lists. Each
 * list is read through a list adapter that Moshi builds from the element type's own adapter. Each
 * key found clears its own bit in mask0. Only when both keys are present does the primary
 * constructor run. Otherwise a defaults constructor, found by reflection and then cached, fills
 * any absent list with an empty one.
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

public class ArtifactManifestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ArtifactManifest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("artifacts", "thumbnails")

  private val artifactsAdapter: JsonAdapter<List<ArtifactEntry>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ArtifactEntry::class.java),
      emptySet(), "artifacts")

  private val thumbnailsAdapter: JsonAdapter<List<ThumbnailEntry>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ThumbnailEntry::class.java),
      emptySet(), "thumbnails")

  @Volatile
  private var cachedConstructor: Constructor<ArtifactManifest>? = null

  public override fun fromJson(reader: JsonReader): ArtifactManifest {
    var artifacts: List<ArtifactEntry>? = null
    var thumbnails: List<ThumbnailEntry>? = null
    // Bit 0 is artifacts and bit 1 is thumbnails; both start set.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          artifacts = artifactsAdapter.fromJson(reader) ?: throw unexpectedNull("artifacts",
              "artifacts", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          // A JSON null for either list throws rather than falling back to the empty default.
          thumbnails = thumbnailsAdapter.fromJson(reader) ?: throw unexpectedNull("thumbnails",
              "thumbnails", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: both keys take the mask from -1 to 0xfffffffe to 0xfffffffc; with only artifacts it
    // stays 0xfffffffe and the reflective path runs.
    if (mask0 == 0xfffffffc.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return ArtifactManifest(
          artifacts = artifacts!!,
          thumbnails = thumbnails!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST") val localConstructor = this.cachedConstructor ?:
          ArtifactManifest::class.java.getDeclaredConstructor(List::class.java, List::class.java, Int::class.javaPrimitiveType, DefaultConstructorMarker::class.java).also { this.cachedConstructor = it }
      // Any unset list is passed as null, and its set mask bit makes the defaults constructor
      // substitute emptyList().
      return localConstructor.newInstance(artifacts, thumbnails, mask0, null)
    }
  }

  public override fun toJson(writer: JsonWriter, value: ArtifactManifest?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Both lists are always written, even when empty.
    writer.beginObject()
    writer.name("artifacts")
    artifactsAdapter.toJson(writer, value.artifacts)
    writer.name("thumbnails")
    thumbnailsAdapter.toJson(writer, value.thumbnails)
    writer.endObject()
  }

  public override fun toString(): String = "GeneratedJsonAdapter(ArtifactManifest)"
}

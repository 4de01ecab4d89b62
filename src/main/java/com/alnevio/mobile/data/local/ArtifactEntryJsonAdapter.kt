/*
 * Moshi adapter that converts ArtifactEntry to and from a JSON object with six keys. The three
 * non-null string fields share one String adapter, mimeType uses a nullable one, and the two times
 * use primitive and boxed Long adapters. The required fields are collected into nullable locals
 * and checked once the object ends, and any that is absent throws missingProperty. Only
 * capturedMtime is tracked in mask0. The mask decides between calling the primary constructor
 * directly and calling the cached reflective defaults constructor.
 */
package com.alnevio.mobile.data.local

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

public class ArtifactEntryJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ArtifactEntry>() {
  private val options: JsonReader.Options = JsonReader.Options.of("sourcePath", "filename", "mimeType",
      "fileName", "updatedAt", "capturedMtime")

  /**
   * Reused for filename and fileName as well, since all three are non-null strings.
   */
  private val sourcePathAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "sourcePath")

  private val mimeTypeAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "mimeType")

  private val updatedAtAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "updatedAt")

  /**
   * Boxed Long rather than the primitive, so this adapter can yield null for capturedMtime.
   */
  private val capturedMtimeAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "capturedMtime")

  @Volatile
  private var cachedConstructor: Constructor<ArtifactEntry>? = null

  public override fun fromJson(reader: JsonReader): ArtifactEntry {
    var sourcePath: String? = null
    var filename: String? = null
    var mimeType: String? = null
    var fileName: String? = null
    var updatedAt: Long? = null
    var capturedMtime: Long? = null
    // Bit 5 (0x20) is capturedMtime, the sixth constructor parameter; bits 0 to 4 stay set because
    // those parameters have no defaults.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> sourcePath = sourcePathAdapter.fromJson(reader) ?: throw unexpectedNull("sourcePath",
            "sourcePath", reader)
        1 -> filename = sourcePathAdapter.fromJson(reader) ?: throw unexpectedNull("filename",
            "filename", reader)
        // A missing key and an explicit null both leave mimeType null; neither is an error.
        2 -> mimeType = mimeTypeAdapter.fromJson(reader)
        3 -> fileName = sourcePathAdapter.fromJson(reader) ?: throw unexpectedNull("fileName",
            "fileName", reader)
        4 -> updatedAt = updatedAtAdapter.fromJson(reader) ?: throw unexpectedNull("updatedAt",
            "updatedAt", reader)
        5 -> {
          // An explicit null still clears the bit, so null is passed as given, which matches the
          // default.
          capturedMtime = capturedMtimeAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: with the capturedMtime key present, -1 and 0xffffffdf gives 0xffffffdf, so this
    // branch runs; without the key mask0 stays -1.
    if (mask0 == 0xffffffdf.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return ArtifactEntry(
          sourcePath = sourcePath ?: throw missingProperty("sourcePath", "sourcePath", reader),
          filename = filename ?: throw missingProperty("filename", "filename", reader),
          mimeType = mimeType,
          fileName = fileName ?: throw missingProperty("fileName", "fileName", reader),
          updatedAt = updatedAt ?: throw missingProperty("updatedAt", "updatedAt", reader),
          capturedMtime = capturedMtime
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST") val localConstructor = this.cachedConstructor ?:
          ArtifactEntry::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, String::class.java, Long::class.javaPrimitiveType, Long::class.javaObjectType, Int::class.javaPrimitiveType,
          DefaultConstructorMarker::class.java).also { this.cachedConstructor = it }
      // The required-field checks repeat here because those fields have no defaults; the defaults
      // constructor fills only capturedMtime, from mask bit 5.
      return localConstructor.newInstance(
          /* sourcePath */ sourcePath ?: throw missingProperty("sourcePath", "sourcePath", reader),
          /* filename */ filename ?: throw missingProperty("filename", "filename", reader),
          /* mimeType */ mimeType,
          /* fileName */ fileName ?: throw missingProperty("fileName", "fileName", reader),
          /* updatedAt */ updatedAt ?: throw missingProperty("updatedAt", "updatedAt", reader),
          /* capturedMtime */ capturedMtime,
          /* mask0 */ mask0,
          /* constructorMarker */ null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value: ArtifactEntry?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every key is written, including mimeType and capturedMtime when they are null; whether nulls
    // actually appear depends on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("sourcePath")
    sourcePathAdapter.toJson(writer, value.sourcePath)
    writer.name("filename")
    sourcePathAdapter.toJson(writer, value.filename)
    writer.name("mimeType")
    mimeTypeAdapter.toJson(writer, value.mimeType)
    writer.name("fileName")
    sourcePathAdapter.toJson(writer, value.fileName)
    writer.name("updatedAt")
    updatedAtAdapter.toJson(writer, value.updatedAt)
    writer.name("capturedMtime")
    capturedMtimeAdapter.toJson(writer, value.capturedMtime)
    writer.endObject()
  }

  public override fun toString(): String = "GeneratedJsonAdapter(ArtifactEntry)"
}

/*
 * Converts NativeCrashDiagnosticFile to and from a JSON object with the keys zip_path, file_name,
 * size_bytes, last_modified_epoch_ms and sha256. Reading first gathers each field into a nullable
 * local. It builds the object only after the object has been fully consumed and all five fields
 * are present. Writing emits the same five keys in a fixed order. One String adapter and one Long
 * adapter, both taken from the Moshi instance at construction, handle every value.
 */
package com.alnevio.mobile.core.support

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class NativeCrashDiagnosticFileJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<NativeCrashDiagnosticFile>() {
  /**
   * The positions here are the indexes the when branches in fromJson test: 0 is zip_path and 4 is
   * sha256. Reordering this list means renumbering those branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("zip_path", "file_name", "size_bytes", "last_modified_epoch_ms",
      "sha256")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "zipPath")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "sizeBytes")

  override fun fromJson(reader: JsonReader): NativeCrashDiagnosticFile {
    var zipPath: String? = null
    var fileName: String? = null
    var sizeBytes: Long? = null
    var lastModifiedEpochMs: Long? = null
    var sha256: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null under any known key throws at once, naming both the Kotlin property and the
        // JSON key. A repeated key simply overwrites the earlier value.
        0 -> zipPath = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("zipPath",
            "zip_path", reader)
        1 -> fileName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fileName",
            "file_name", reader)
        2 -> sizeBytes = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sizeBytes",
            "size_bytes", reader)
        3 -> lastModifiedEpochMs = longAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("lastModifiedEpochMs", "last_modified_epoch_ms", reader)
        4 -> sha256 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sha256",
            "sha256", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // No property has a default, so any absent key throws here. Arguments are checked in order, so
    // {"zip_path":"a"} fails on file_name first.
    return NativeCrashDiagnosticFile(
        zipPath = zipPath ?: throw Util.missingProperty("zipPath", "zip_path", reader),
        fileName = fileName ?: throw Util.missingProperty("fileName", "file_name", reader),
        sizeBytes = sizeBytes ?: throw Util.missingProperty("sizeBytes", "size_bytes", reader),
        lastModifiedEpochMs = lastModifiedEpochMs ?: throw Util.missingProperty("lastModifiedEpochMs", "last_modified_epoch_ms", reader),
        sha256 = sha256 ?: throw Util.missingProperty("sha256", "sha256", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: NativeCrashDiagnosticFile?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    // All five keys are written on every call, so output from this method reads back through
    // fromJson without a missing-property error.
    writer.beginObject()
    writer.name("zip_path")
    stringAdapter.toJson(writer, value.zipPath)
    writer.name("file_name")
    stringAdapter.toJson(writer, value.fileName)
    writer.name("size_bytes")
    longAdapter.toJson(writer, value.sizeBytes)
    writer.name("last_modified_epoch_ms")
    longAdapter.toJson(writer, value.lastModifiedEpochMs)
    writer.name("sha256")
    stringAdapter.toJson(writer, value.sha256)
    writer.endObject()
  }

  /**
   * Returns a fixed label naming the target type; it holds no per-instance data.
   */
  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("NativeCrashDiagnosticFile").append(')')
  }
}

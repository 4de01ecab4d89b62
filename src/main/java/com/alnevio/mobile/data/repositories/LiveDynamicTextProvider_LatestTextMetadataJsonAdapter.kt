/*
 * Reads and writes LiveDynamicTextProvider.LatestTextMetadata, an object with required version and
 * ossUrl strings and an optional publishTime. Parsing fills local variables key by key and skips
 * unknown keys. Only after the closing brace does it check that both required strings were seen.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LiveDynamicTextProvider_LatestTextMetadataJsonAdapter(moshi: Moshi) :
    JsonAdapter<LiveDynamicTextProvider.LatestTextMetadata>() {
  private val options: JsonReader.Options = JsonReader.Options.of("version", "ossUrl", "publishTime")

  /**
   * Reads and writes both version and ossUrl, since both are non-null strings.
   */
  private val versionAdapter: JsonAdapter<String> =
      moshi.adapter<String>(String::class.java, emptySet(), "version")

  /**
   * This comes from the same String lookup as versionAdapter but is typed as nullable, so
   * publishTime may hold null.
   */
  private val publishTimeAdapter: JsonAdapter<String?> =
      moshi.adapter<String?>(String::class.java, emptySet(), "publishTime")

  override fun fromJson(reader: JsonReader): LiveDynamicTextProvider.LatestTextMetadata {
    var version: String? = null
    var ossUrl: String? = null
    var publishTime: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        // A null version or ossUrl throws unexpectedNull. A repeated key keeps its last value.
        0 -> version = versionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version", "version", reader)
        1 -> ossUrl = versionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ossUrl", "ossUrl", reader)
        2 -> publishTime = publishTimeAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    // A missing version or ossUrl throws missingProperty naming that key. A missing publishTime
    // gives null.
    return LiveDynamicTextProvider.LatestTextMetadata(
      version = version ?: throw Util.missingProperty("version", "version", reader),
      ossUrl = ossUrl ?: throw Util.missingProperty("ossUrl", "ossUrl", reader),
      publishTime = publishTime,
    )
  }

  override fun toJson(writer: JsonWriter, value_: LiveDynamicTextProvider.LatestTextMetadata?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("version")
    versionAdapter.toJson(writer, value_.version)
    writer.name("ossUrl")
    // The ossUrl value is written through versionAdapter.
    versionAdapter.toJson(writer, value_.ossUrl)
    writer.name("publishTime")
    publishTimeAdapter.toJson(writer, value_.publishTime)
    writer.endObject()
  }

  /**
   * The capacity of 64 equals the length of the label, so the builder never grows.
   */
  override fun toString(): String = buildString(64) { append("GeneratedJsonAdapter(LiveDynamicTextProvider.LatestTextMetadata)") }
}

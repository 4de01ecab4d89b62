/*
 * Converts SashMobilePolicy to and from JSON objects for Moshi, field by field. fromJson accepts
 * the keys in any order and matches each one against a fixed option table by index. It holds each
 * value in a nullable local and builds the object only after the closing brace, so an explicit
 * null fails at once while an absent key fails at the end. toJson writes all four keys in
 * declaration order. The two boolean fields share one adapter, and the two string fields share
 * another.
 */
package com.alnevio.mobile.core.networking.policy

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class SashMobilePolicyJsonAdapter(moshi: Moshi) : JsonAdapter<SashMobilePolicy>() {
  /**
   * selectName returns these indices: 0 mobileEnabled, 1 artifactMode, 2 qbotEnabled, 3
   * fingerprint. Reordering this list without changing the when branches would store values in the
   * wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("mobileEnabled", "artifactMode", "qbotEnabled", "fingerprint")

  /**
   * Primitive boolean adapter, shared by mobileEnabled and qbotEnabled.
   */
  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "mobileEnabled")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "artifactMode")

  public override fun fromJson(reader: JsonReader): SashMobilePolicy {
    var mobileEnabled: Boolean? = null
    var artifactMode: String? = null
    var qbotEnabled: Boolean? = null
    var fingerprint: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A key that appears twice keeps its last value, because each branch simply overwrites its
      // local.
      when (reader.selectName(options)) {
        0 -> mobileEnabled = booleanAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("mobileEnabled",
            "mobileEnabled", reader)

        1 -> artifactMode = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("artifactMode", "artifactMode", reader)

        2 -> qbotEnabled = booleanAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("qbotEnabled",
            "qbotEnabled", reader)

        3 -> fingerprint = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("fingerprint", "fingerprint", reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue skips a whole nested object or array, so unknown keys of any shape are
          // ignored.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"mobileEnabled":true,"artifactMode":"x","qbotEnabled":false} ends with fingerprint
    // still null, so missingProperty is thrown here instead of a half-filled object being
    // returned.
    return SashMobilePolicy(
        mobileEnabled = mobileEnabled ?: throw Util.missingProperty("mobileEnabled", "mobileEnabled",
            reader),
        artifactMode = artifactMode ?: throw Util.missingProperty("artifactMode", "artifactMode", reader),
        qbotEnabled = qbotEnabled ?: throw Util.missingProperty("qbotEnabled", "qbotEnabled", reader),
        fingerprint = fingerprint ?: throw Util.missingProperty("fingerprint", "fingerprint", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: SashMobilePolicy?) {
    // Null is rejected rather than written as JSON null; callers that need nulls must wrap the
    // adapter with nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("mobileEnabled")
    booleanAdapter.toJson(writer, value_.mobileEnabled)
    writer.name("artifactMode")
    stringAdapter.toJson(writer, value_.artifactMode)
    writer.name("qbotEnabled")
    booleanAdapter.toJson(writer, value_.qbotEnabled)
    writer.name("fingerprint")
    stringAdapter.toJson(writer, value_.fingerprint)
    writer.endObject()
  }

  public override fun toString(): String = "GeneratedJsonAdapter(SashMobilePolicy)"
}

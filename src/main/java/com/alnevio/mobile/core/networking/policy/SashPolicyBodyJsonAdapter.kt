/*
 * Reads and writes SashPolicyBody as a JSON object whose only known key is features, and skips any
 * other keys. fromJson fails if features is absent or null, and toJson rejects a null body.
 */
package com.alnevio.mobile.core.networking.policy

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class SashPolicyBodyJsonAdapter(moshi: Moshi) : JsonAdapter<SashPolicyBody>() {
  private val options: JsonReader.Options = JsonReader.Options.of("features")

  /**
   * The map's value type is Any, so Moshi's handling of untyped values decides what each entry
   * becomes: nested objects become maps, arrays become lists and numbers become doubles.
   */
  private val featuresAdapter: JsonAdapter<Map<String, Any>> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java), emptySet(), "features")

  public override fun fromJson(reader: JsonReader): SashPolicyBody {
    var features: Map<String, Any>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> features = featuresAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("features", "features", reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An empty object {} arrives here with features still null and throws, while {"features":{}}
    // yields an empty map.
    return SashPolicyBody(features = features ?: throw Util.missingProperty("features", "features",
        reader))
  }

  public override fun toJson(writer: JsonWriter, value_: SashPolicyBody?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("features")
    featuresAdapter.toJson(writer, value_.features)
    writer.endObject()
  }

  public override fun toString(): String = "GeneratedJsonAdapter(SashPolicyBody)"
}

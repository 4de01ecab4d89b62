/*
 * Converts ArtifactListResponse.Entry.Group to and from a JSON object with two nullable strings,
 * key and name. Reading records in a bit mask which of the two names appeared. When both did, it
 * builds Group directly. Otherwise it calls Group's default-arguments constructor, which is looked
 * up once by reflection and cached, so the missing one takes its default.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class ArtifactListResponse_Entry_GroupJsonAdapter(moshi: Moshi) :
    JsonAdapter<ArtifactListResponse.Entry.Group>() {
  private val options: JsonReader.Options = JsonReader.Options.of("key", "name")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "key")

  @Volatile
  private var cachedConstructor: Constructor<ArtifactListResponse.Entry.Group>? = null

  override fun toString(): String = buildString(54) {
      append("GeneratedJsonAdapter(").append("ArtifactListResponse.Entry.Group").append(')')
    }

  public override fun fromJson(reader: JsonReader): ArtifactListResponse.Entry.Group {
    // Bit 0 tracks key and bit 1 tracks name; both start set and are cleared when read, even if
    // the value is JSON null.
    var _mask0 = -1
    var key: String? = null
    var name: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          key = stringAdapter.fromJson(reader)
          _mask0 = _mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          name = stringAdapter.fromJson(reader)
          _mask0 = _mask0 and 0xfffffffd.toInt()
        }
        else -> {
        }
      }
    }
    reader.endObject()
    // 0xfffffffc means bits 0 and 1 are both clear. Example: an object with only key leaves
    // 0xfffffffe, so the reflective path runs and name gets its default.
    if (_mask0 == 0xfffffffc.toInt()) {
      // Every property was read, so no defaults are needed
      return ArtifactListResponse.Entry.Group(
        key = key
        , name = name
      )
    }
    @Suppress("UNCHECKED_CAST")
    var localConstructor = cachedConstructor
    if (localConstructor == null) {
      // The parameters are key, name, the Int mask and the DefaultConstructorMarker, matching
      // Kotlin's default-arguments constructor; the marker is passed as null.
      val paramTypes = arrayOfNulls<Class<*>?>(4)
      paramTypes[0] = String::class.java
      paramTypes[1] = String::class.java
      paramTypes[2] = Int::class.javaPrimitiveType
      paramTypes[3] = Util.DEFAULT_CONSTRUCTOR_MARKER

      localConstructor =
          ArtifactListResponse.Entry.Group::class.java.getDeclaredConstructor(*paramTypes)
      this.cachedConstructor = localConstructor
    }
    return localConstructor!!.newInstance(
      key,
      name,
      _mask0,
      null
    )
  }

  public override fun toJson(writer: JsonWriter, `value_`: ArtifactListResponse.Entry.Group?) {
    if (`value_` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("key")
    stringAdapter.toJson(writer, `value_`.key)
    writer.name("name")
    stringAdapter.toJson(writer, `value_`.name)
    writer.endObject()
  }
}

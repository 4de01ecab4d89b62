/*
 * Converts VoiceBindingDisplayDTO to and from JSON, mapping target_name and project_name to
 * camelCase properties. All three fields are nullable, so neither absent keys nor JSON nulls
 * throw. fromJson tracks the keys it sees in a bit mask. It picks the plain constructor when all
 * three were seen, and otherwise the default-argument constructor via reflection.
 */
package com.alnevio.mobile.data.realtimevoice

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import java.lang.reflect.Constructor

class VoiceBindingDisplayDTOJsonAdapter(moshi: Moshi): JsonAdapter<VoiceBindingDisplayDTO>() {

  private val options: JsonReader.Options = JsonReader.Options.of("title", "target_name",
      "project_name")

  /**
   * One nullable delegate serves all three fields.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "title")

  @Volatile
  private var constructorRef: Constructor<VoiceBindingDisplayDTO>? = null
  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("VoiceBindingDisplayDTO").append(')') }

  override fun fromJson(reader: JsonReader): VoiceBindingDisplayDTO {
    var title: String? = null
    var targetName: String? = null
    var projectName: String? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          title = nullableStringAdapter.fromJson(reader)
          // An explicit null still clears the bit, so the value counts as supplied; the result is
          // null either way.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          targetName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          projectName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"title":"a","target_name":"b","project_name":null} clears bits 0 to 2, reaching
    // 0xfffffff8 and the direct constructor.
    if (mask0 == 0xfffffff8.toInt()) {
      return VoiceBindingDisplayDTO(
          title = title,
          targetName = targetName,
          projectName = projectName
      )
    } else {
      // The parameter types must match the constructor exactly: three Strings, the Int mask and
      // the marker class; a mismatch makes getDeclaredConstructor throw NoSuchMethodException.
      val localConstructor: Constructor<VoiceBindingDisplayDTO> = this.constructorRef ?:
          VoiceBindingDisplayDTO::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(
          title,
          targetName,
          projectName,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: VoiceBindingDisplayDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    nullableStringAdapter.toJson(writer, value_.title)
    writer.name("target_name")
    nullableStringAdapter.toJson(writer, value_.targetName)
    writer.name("project_name")
    nullableStringAdapter.toJson(writer, value_.projectName)
    writer.endObject()
  }
}

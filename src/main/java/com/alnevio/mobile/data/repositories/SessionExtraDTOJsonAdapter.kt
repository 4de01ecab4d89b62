/*
 * Converts SessionExtraDTO to and from JSON, where all three properties are optional. fromJson
 * records which keys appeared in a bit mask. Unless all three appeared, it builds the object
 * through the reflective defaults constructor cached in constructorRef.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import java.lang.reflect.Constructor

class SessionExtraDTOJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SessionExtraDTO>() {
  private val options: JsonReader.Options =
      JsonReader.Options.of("execution", "workspace_id", "workspace_name")

  /**
   * Shared by execution and workspace_id; Moshi's Object adapter yields maps, lists, strings,
   * Double numbers, booleans or null.
   */
  @JvmSuppressWildcards
  private val anyAdapter: JsonAdapter<Any?> = moshi.adapter(Any::class.java, emptySet(), "execution")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "workspaceName")

  @Volatile
  private var constructorRef: Constructor<SessionExtraDTO>? = null

  override fun fromJson(reader: JsonReader): SessionExtraDTO {
    var execution: Any? = null
    var workspaceId: Any? = null
    var workspaceName: String? = null
    // Bits 0, 1 and 2 start set for execution, workspace_id and workspace_name, and each bit is
    // cleared when its key is read, even if the value is null.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          execution = anyAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          workspaceId = anyAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          workspaceName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
      }
    }
    reader.endObject()
    // 0xfffffff8 means all three bits are cleared. For example, a body with only workspace_name
    // leaves mask0 at 0xfffffffb, so the reflective path runs and the other two fields take their
    // defaults; those defaults are null, the same as the local values.
    if (mask0 == 0xfffffff8.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return SessionExtraDTO(
        execution = execution,
        workspaceId = workspaceId,
        workspaceName = workspaceName
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<SessionExtraDTO> = this.constructorRef ?:
          SessionExtraDTO::class.java.getDeclaredConstructor(Any::class.java, Any::class.java,
              String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it }
      // The mask is passed as the int argument, followed by null for the marker parameter.
      return localConstructor.newInstance(
          execution,
          workspaceId,
          workspaceName,
          mask0,
          null,
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: SessionExtraDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("execution")
    anyAdapter.toJson(writer, value_.execution)
    writer.name("workspace_id")
    anyAdapter.toJson(writer, value_.workspaceId)
    writer.name("workspace_name")
    nullableStringAdapter.toJson(writer, value_.workspaceName)
    writer.endObject()
  }

  /**
   * 37 is the exact length of the text: 21 for the prefix, 15 for the name and 1 for the
   * parenthesis.
   */
  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("SessionExtraDTO").append(')') }
}

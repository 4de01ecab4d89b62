/*
 * Converts GitHubRepositoryPermissionsDTO to and from JSON with the keys admin, maintain, push,
 * triage and pull. Every parameter has a default, so each key found clears its own bit in a mask.
 * A fully present object is built directly; any other object goes through the reflectively found
 * default-arguments constructor, which is cached in constructorRef. toJson writes the five keys in
 * the same order.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class GitHubRepositoryPermissionsDTOJsonAdapter(moshi: Moshi) :
    JsonAdapter<GitHubRepositoryPermissionsDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("admin", "maintain", "push", "triage", "pull")

  /**
   * One Boolean adapter serves all five keys.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "admin")

  @Volatile
  private var constructorRef: Constructor<GitHubRepositoryPermissionsDTO>? = null

  public override fun toString(): String = "GeneratedJsonAdapter(" +
      "GitHubRepositoryPermissionsDTO" + ")"

  public override fun fromJson(reader: JsonReader): GitHubRepositoryPermissionsDTO {
    var localAdmin: Boolean? = null
    var localMaintain: Boolean? = null
    var localPush: Boolean? = null
    var localTriage: Boolean? = null
    var localPull: Boolean? = null
    // Bits 0 to 4 stand for admin, maintain, push, triage and pull, in constructor order.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          localAdmin = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          localMaintain = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          localPush = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          localTriage = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          localPull = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
      }
    }
    reader.endObject()
    // The value 0xffffffe0 has exactly bits 0 to 4 clear. For example, {"push":true} leaves mask0
    // at 0xfffffffb, so the reflective branch runs with defaults for the other four flags. An
    // empty object keeps mask0 at -1, so every flag takes its default.
    if (mask0 == 0xffffffe0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return GitHubRepositoryPermissionsDTO(
          admin = localAdmin,
          maintain = localMaintain,
          push = localPush,
          triage = localTriage,
          pull = localPull) 
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<GitHubRepositoryPermissionsDTO> = this.constructorRef ?:
          GitHubRepositoryPermissionsDTO::class.java.getDeclaredConstructor(Boolean::class.javaObjectType,
          Boolean::class.javaObjectType, Boolean::class.javaObjectType, Boolean::class.javaObjectType,
          Boolean::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it
        }
      // The mask is passed after the five values, so the constructor substitutes defaults for
      // every bit still set; null fills the marker parameter.
      return localConstructor.newInstance(localAdmin, localMaintain, localPush, localTriage,
          localPull, mask0, null)
    }
  }

  /**
   * Writes all five keys in order; flags that are null go through nullValue.
   */
  public override fun toJson(writer: JsonWriter, value: GitHubRepositoryPermissionsDTO?): Unit {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("admin")
    nullableBooleanAdapter.toJson(writer, value.admin)
    writer.name("maintain")
    nullableBooleanAdapter.toJson(writer, value.maintain)
    writer.name("push")
    nullableBooleanAdapter.toJson(writer, value.push)
    writer.name("triage")
    nullableBooleanAdapter.toJson(writer, value.triage)
    writer.name("pull")
    nullableBooleanAdapter.toJson(writer, value.pull)
    writer.endObject()
  }
}

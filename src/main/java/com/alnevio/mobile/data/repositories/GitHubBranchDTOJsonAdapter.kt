/*
 * Maps GitHubBranchDTO to and from a JSON object where "name" is required and "commit_sha" and
 * "is_default" are optional and may be null. fromJson records in mask0 which optional keys
 * appeared. When both appeared, it calls the normal constructor. Otherwise it calls the Kotlin
 * defaults constructor reflectively, so absent properties take their declared defaults. The
 * constructor found that way is cached across calls.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

class GitHubBranchDTOJsonAdapter(moshi: Moshi) : JsonAdapter<GitHubBranchDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("name", "commit_sha", "is_default")

  private val nameAdapter: JsonAdapter<String> = moshi.adapter(
    String::class.java,
    emptySet(),
    "name",
  )

  private val commitShaAdapter: JsonAdapter<String?> = moshi.adapter(
    String::class.java,
    emptySet(),
    "commitSha",
  )

  private val isDefaultAdapter: JsonAdapter<Boolean?> = moshi.adapter(
    Boolean::class.javaObjectType,
    emptySet(),
    "isDefault",
  )

  @Volatile
  private var constructorCache: Constructor<GitHubBranchDTO>? = null

  override fun fromJson(reader: JsonReader): GitHubBranchDTO {
    reader.beginObject()
    var name: String? = null
    var commitSha: String? = null
    var isDefault: Boolean? = null
    // Every bit starts set, meaning "use the default". Bit 1 stands for commitSha and bit 2 for
    // isDefault, and each is cleared when its key is read, even if the value read is null.
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> name = nameAdapter.fromJson(reader) ?: throw unexpectedNull("name", "name", reader)
        1 -> {
          commitSha = commitShaAdapter.fromJson(reader)
          // Null-value means we have the default argument: `null` for `commitSha`
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          isDefault = isDefaultAdapter.fromJson(reader)
          // Null-value means we have the default argument: `null` for `isDefault`
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff9 is -1 with bits 1 and 2 cleared, meaning both optional keys were present. For
    // {"name":"main","commit_sha":"abc"}, mask0 ends as 0xfffffffd, so the reflective path runs
    // with bit 2 still set and isDefault takes its default.
    if (mask0 == 0xfffffff9.toInt()) {
      return GitHubBranchDTO(
        name = name ?: throw missingProperty("name", "name", reader),
        commitSha = commitSha,
        isDefault = isDefault,
      )
    }
    // Some optional fields were absent: go through the defaults constructor with the mask.
    @Suppress("UNCHECKED_CAST")
    val localConstructor = this.constructorCache
    // The parameter list must match the declared properties followed by the int mask and the
    // marker type, or getDeclaredConstructor throws NoSuchMethodException.
    val constructor = localConstructor ?: GitHubBranchDTO::class.java.getDeclaredConstructor(
        String::class.java,
        String::class.java,
        Boolean::class.javaObjectType,
        Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER
    ).also { this.constructorCache = it }
    return constructor.newInstance(
      name ?: throw missingProperty("name", "name", reader),
      commitSha,
      isDefault,
      mask0,
      null,
    )
  }

  override fun toJson(writer: JsonWriter, `value`: GitHubBranchDTO?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    nameAdapter.toJson(writer, value.name)
    writer.name("commit_sha")
    commitShaAdapter.toJson(writer, value.commitSha)
    writer.name("is_default")
    isDefaultAdapter.toJson(writer, value.isDefault)
    writer.endObject()
  }

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("GitHubBranchDTO").append(')')
    }
}

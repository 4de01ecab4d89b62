/*
 * Maps GitHubBranchesResponseDTO to and from JSON with the keys "data", "has_more" and
 * "default_branch", all optional because every property has a default. The list is decoded through
 * an adapter for List<GitHubBranchDTO>, so each element goes through whatever adapter Moshi
 * supplies for that element type. mask0 records which keys appeared. It then selects either the
 * direct constructor or the cached reflective defaults constructor.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

class GitHubBranchesResponseDTOJsonAdapter(moshi: Moshi) :
    JsonAdapter<GitHubBranchesResponseDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("data", "has_more", "default_branch")

  private val dataAdapter: JsonAdapter<List<GitHubBranchDTO>> = moshi.adapter(
    Types.newParameterizedType(List::class.java, GitHubBranchDTO::class.java),
    emptySet(),
    "data",
  )

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
    Boolean::class.javaPrimitiveType!!,
    emptySet(),
    "hasMore",
  )

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
    String::class.java,
    emptySet(),
    "defaultBranch",
  )

  @Volatile
  private var constructorCache: Constructor<GitHubBranchesResponseDTO>? = null

  override fun fromJson(reader: JsonReader): GitHubBranchesResponseDTO {
    var data_: List<GitHubBranchDTO>? = null
    // Starts at false rather than null because it is passed to a primitive boolean parameter on
    // the reflective path, where null could not be unboxed. The declared default still applies
    // there while bit 1 stays set.
    var hasMore: Boolean? = false
    var defaultBranch: String? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // "data" and "has_more" may be absent but not null: a JSON null for either throws rather
          // than falling back to the default.
          data_ = dataAdapter.fromJson(reader) ?: throw unexpectedNull("data_", "data", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          hasMore = booleanAdapter.fromJson(reader) ?: throw unexpectedNull("hasMore", "has_more",
              reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          defaultBranch = stringAdapter.fromJson(reader)
          // Null-value means we have the default argument: `null` for `defaultBranch`
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff8 has bits 0, 1 and 2 all cleared, so all three keys were present and the casts to
    // non-null types hold. With only {"has_more":true}, mask0 is 0xfffffffd, so the defaults
    // constructor gives data as emptyList() and defaultBranch as null.
    if (mask0 == 0xfffffff8.toInt()) {
      return GitHubBranchesResponseDTO(
        data = data_ as List<GitHubBranchDTO>,
        hasMore = hasMore as Boolean,
        defaultBranch = defaultBranch,
      )
    }
    // Some fields were absent: go through the defaults constructor with the mask.
    @Suppress("UNCHECKED_CAST")
    val localConstructor = this.constructorCache
    val constructor = localConstructor ?: GitHubBranchesResponseDTO::class.java.getDeclaredConstructor(
        List::class.java,
        Boolean::class.javaPrimitiveType,
        String::class.java,
        Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER
    ).also { this.constructorCache = it }
    return constructor.newInstance(
      data_,
      hasMore,
      defaultBranch,
      mask0,
      null,
    )
  }

  override fun toJson(writer: JsonWriter, `value`: GitHubBranchesResponseDTO?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    dataAdapter.toJson(writer, value.data)
    writer.name("has_more")
    booleanAdapter.toJson(writer, value.hasMore)
    writer.name("default_branch")
    stringAdapter.toJson(writer, value.defaultBranch)
    writer.endObject()
  }

  /**
   * 47 = 21 characters of prefix, 25 for the type name and 1 for ")".
   */
  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("GitHubBranchesResponseDTO").append(')')
    }
}

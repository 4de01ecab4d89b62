/*
 * Converts between JSON objects with "title" and "branch_name" string keys and
 * GenerateTitleAndBranchResponse, using one string adapter for both fields. fromJson fills
 * nullable locals in whatever key order arrives and builds the object only after the closing
 * brace. As a result, a JSON null fails at once through unexpectedNull, and an absent key fails
 * through missingProperty instead of producing a partial value.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class GenerateTitleAndBranchResponseJsonAdapter(moshi: Moshi) : JsonAdapter<GenerateTitleAndBranchResponse>() {
  /**
   * Order matters here: selectName returns 0 for "title" and 1 for "branch_name", which are the
   * when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("title", "branch_name")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(
    String::class.java,
    emptySet(),
    "title",
  )

  override fun fromJson(reader: JsonReader): GenerateTitleAndBranchResponse {
    reader.beginObject()
    var title: String? = null
    var branchName: String? = null
    while (reader.hasNext()) {
      // Unknown keys give -1 and are skipped along with their values; a repeated known key simply
      // overwrites the earlier value.
      when (reader.selectName(options)) {
        0 -> title = stringAdapter.fromJson(reader) ?: throw unexpectedNull("title", "title", reader)
        1 -> branchName = stringAdapter.fromJson(reader) ?: throw unexpectedNull("branchName",
            "branch_name", reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return GenerateTitleAndBranchResponse(
      title = title ?: throw missingProperty("title", "title", reader),
      branchName = branchName ?: throw missingProperty("branchName", "branch_name", reader),
    )
  }

  override fun toJson(writer: JsonWriter, `value`: GenerateTitleAndBranchResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    stringAdapter.toJson(writer, value.title)
    writer.name("branch_name")
    stringAdapter.toJson(writer, value.branchName)
    writer.endObject()
  }

  /**
   * Capacity 52 is the exact result length: 21 characters for "GeneratedJsonAdapter(", 30 for the
   * type name and 1 for ")".
   */
  override fun toString(): String = buildString(52) {
      append("GeneratedJsonAdapter(").append("GenerateTitleAndBranchResponse").append(')')
    }
}

/*
 * Converts GitHubRepositoryItemDTO to and from a JSON object with one repo key, passing the nested
 * object to Moshi's adapter for GitHubRepositoryDTO. Because the only constructor parameter is
 * required, no presence mask or reflective constructor is needed.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class GitHubRepositoryItemDTOJsonAdapter(moshi: Moshi) :
    JsonAdapter<GitHubRepositoryItemDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("repo")

  private val gitHubRepositoryDTOAdapter: JsonAdapter<GitHubRepositoryDTO> =
      moshi.adapter(GitHubRepositoryDTO::class.java, emptySet(), "repo")

  public override fun toString(): String = "GeneratedJsonAdapter(" + "GitHubRepositoryItemDTO" +
      ")"

  public override fun fromJson(reader: JsonReader): GitHubRepositoryItemDTO {
    var localRepo: GitHubRepositoryDTO? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        // A JSON null for repo fails at once, while a missing repo is caught after the object
        // closes.
        0 -> localRepo = gitHubRepositoryDTOAdapter.fromJson(reader) ?: throw Util.unexpectedNull("repo",
            "repo", reader)
      }
    }
    reader.endObject()
    // The object is read to its end, with unknown keys skipped, before missingProperty is thrown
    // for an absent repo.
    return GitHubRepositoryItemDTO(localRepo ?: throw Util.missingProperty("repo", "repo", reader)) 
  }

  public override fun toJson(writer: JsonWriter, value: GitHubRepositoryItemDTO?): Unit {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("repo")
    gitHubRepositoryDTOAdapter.toJson(writer, value.repo)
    writer.endObject()
  }
}

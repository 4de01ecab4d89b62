/*
 * Maps the single run_status key to SessionMemberRunDTO.status and back. Because the field is
 * nullable and has no default, fromJson needs no mask or reflection.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class SessionMemberRunDTOJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SessionMemberRunDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("run_status")

  @JvmSuppressWildcards
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "status")

  override fun fromJson(reader: JsonReader): SessionMemberRunDTO {
    var status: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A null value is accepted, so an absent key and a null value both give a null status;
          // if the key repeats, the last value is kept.
          status = nullableStringAdapter.fromJson(reader)
        }
      }
    }
    reader.endObject()
    return SessionMemberRunDTO(status = status)
  }

  override fun toJson(writer: JsonWriter, value_: SessionMemberRunDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("run_status")
    nullableStringAdapter.toJson(writer, value_.status)
    writer.endObject()
  }

  /**
   * 41 is the exact length: 21 for the prefix, 19 for the name and 1 for the parenthesis.
   */
  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("SessionMemberRunDTO").append(')') }
}

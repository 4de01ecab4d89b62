/*
 * Reads and writes SessionEventsResponse with no defaults path: each parameter is either required
 * or nullable, so fromJson always ends with a direct constructor call. Each key is routed by its
 * index in options to one of three adapters, built once from the given Moshi. toJson writes the
 * three keys back in the same order.
 */
package com.alnevio.mobile.data.repositories

import com.alnevio.mobile.core.networking.SkipBadListElements
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

class SessionEventsResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SessionEventsResponse>() {
  private val options: JsonReader.Options =
      JsonReader.Options.of("data", "has_more", "next_after_sequence_num")

  /**
   * Looked up with the SkipBadListElements qualifier, so the Moshi instance must provide an
   * adapter for that annotation on a list of SessionEventDTO.
   */
  @JvmSuppressWildcards
  private val listOfSessionEventDTOAdapter: JsonAdapter<List<SessionEventDTO>> =
      moshi.adapter(
          Types.newParameterizedType(List::class.java, SessionEventDTO::class.java),
          setOf(SkipBadListElements()),
          "data",
      )

  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "hasMore")

  /**
   * Requests the boxed Int type because next_after_sequence_num may be null.
   */
  @JvmSuppressWildcards
  private val nullableIntAdapter: JsonAdapter<Int?> =
      moshi.adapter(Int::class.javaObjectType, emptySet(), "nextAfterSequenceNum")

  override fun fromJson(reader: JsonReader): SessionEventsResponse {
    var data_: List<SessionEventDTO>? = null
    var hasMore: Boolean? = null
    var nextAfterSequenceNum: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          data_ = listOfSessionEventDTOAdapter.fromJson(reader) ?:
              throw unexpectedNull("data_", "data", reader)
        }
        1 -> {
          hasMore = booleanAdapter.fromJson(reader) ?:
              throw unexpectedNull("hasMore", "has_more", reader)
        }
        2 -> {
          // There is no null check here, so an explicit null and a missing key both leave this
          // value null.
          nextAfterSequenceNum = nullableIntAdapter.fromJson(reader)
        }
      }
    }
    reader.endObject()
    // data and has_more must have appeared with non-null values; otherwise missingProperty reports
    // the JSON name, such as has_more.
    return SessionEventsResponse(
        data = data_ ?: throw missingProperty("data_", "data", reader),
        hasMore = hasMore ?: throw missingProperty("hasMore", "has_more", reader),
        nextAfterSequenceNum = nextAfterSequenceNum,
    )
  }

  override fun toJson(writer: JsonWriter, value_: SessionEventsResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    listOfSessionEventDTOAdapter.toJson(writer, value_.data)
    writer.name("has_more")
    booleanAdapter.toJson(writer, value_.hasMore)
    writer.name("next_after_sequence_num")
    nullableIntAdapter.toJson(writer, value_.nextAfterSequenceNum)
    writer.endObject()
  }

  /**
   * 43 is the exact length: 21 for the prefix, 21 for the name and 1 for the parenthesis.
   */
  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("SessionEventsResponse").append(')') }
}

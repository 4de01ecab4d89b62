/*
 * Converts QbotSchedulePage to and from JSON keyed follow_ups, has_more and next_cursor. fromJson
 * collects each value into a nullable local and then calls the plain constructor. No property has
 * a default, so there is no mask or reflective path. The follow_ups array is parsed by a list
 * adapter that Moshi builds around QbotSchedule's adapter.
 */
package com.alnevio.mobile.features.qbot

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

public class QbotSchedulePageJsonAdapter(moshi: Moshi) : JsonAdapter<QbotSchedulePage>() {
  private val options: JsonReader.Options = JsonReader.Options.of(
    "follow_ups",
    "has_more",
    "next_cursor",
  )

  private val scheduleListAdapter: JsonAdapter<List<QbotSchedule>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, QbotSchedule::class.java),
      emptySet(), "items")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "hasMore")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "nextCursor")

  /**
   * A key present with a JSON null fails at once through unexpectedNull. A key never seen fails
   * after endObject through missingProperty. Unknown keys and their values are skipped, and a
   * repeated key keeps its last value.
   */
  public override fun fromJson(reader: JsonReader): QbotSchedulePage {
    var items: List<QbotSchedule>? = null
    var hasMore: Boolean? = null
    var nextCursor: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 ->
            items = scheduleListAdapter.fromJson(reader) ?: throw unexpectedNull("items",
                "follow_ups", reader)
        1 ->
            hasMore = booleanAdapter.fromJson(reader) ?: throw unexpectedNull("hasMore", "has_more",
                reader)
        2 ->
            nextCursor = stringAdapter.fromJson(reader) ?: throw unexpectedNull("nextCursor",
                "next_cursor", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return QbotSchedulePage(
        items = items ?: throw missingProperty("items", "follow_ups", reader),
        hasMore = hasMore ?: throw missingProperty("hasMore", "has_more", reader),
        nextCursor = nextCursor ?: throw missingProperty("nextCursor", "next_cursor", reader)
    )
  }

  /**
   * Writes the three keys in options order, so the output parses back through fromJson. A null
   * page throws instead of producing JSON null.
   */
  public override fun toJson(writer: JsonWriter, value_: QbotSchedulePage?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("follow_ups")
    scheduleListAdapter.toJson(writer, value_.items)
    writer.name("has_more")
    booleanAdapter.toJson(writer, value_.hasMore)
    writer.name("next_cursor")
    stringAdapter.toJson(writer, value_.nextCursor)
    writer.endObject()
  }

  public override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("QbotSchedulePage").append(')') }
}

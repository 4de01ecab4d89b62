/*
 * Reads and writes ClientActivityReportDTO as a JSON object with the keys state, last_sequence,
 * provider and reason. Every field is mandatory. fromJson throws when any key holds null or is
 * absent, and it checks for absent keys only after the whole object has been read. Unknown keys
 * are skipped. toJson emits the four keys in declaration order.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class ClientActivityReportDTOJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ClientActivityReportDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("state", "last_sequence",
      "provider", "reason")

  /**
   * Shared by state, provider and reason, which are all required strings.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "state")

  /**
   * Serves only last_sequence; as a Long it holds values beyond 2147483647.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
      emptySet(), "lastSequence")

  public override fun fromJson(reader: JsonReader): ClientActivityReportDTO {
    var state: String? = null
    var lastSequence: Long? = null
    var provider: String? = null
    var reason: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Each branch rejects a JSON null at once with unexpectedNull, which names both the Kotlin
      // property and the JSON key, for example lastSequence and last_sequence.
      when (reader.selectName(options)) {
        0 -> state = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("state", "state",
            reader)
        1 -> lastSequence = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastSequence",
            "last_sequence", reader)
        2 -> provider = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("provider",
            "provider", reader)
        3 -> reason = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("reason", "reason",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appeared leaves its local null, so missingProperty fires here. If both
    // state and provider are absent, only state is reported, because the first throw ends
    // construction.
    return ClientActivityReportDTO(
        state = state ?: throw Util.missingProperty("state", "state", reader),
        lastSequence = lastSequence ?: throw Util.missingProperty("lastSequence", "last_sequence",
            reader),
        provider = provider ?: throw Util.missingProperty("provider", "provider", reader),
        reason = reason ?: throw Util.missingProperty("reason", "reason", reader),
    )
  }

  public override fun toJson(writer: JsonWriter, value: ClientActivityReportDTO?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("state")
    stringAdapter.toJson(writer, value.state)

    writer.name("last_sequence")
    longAdapter.toJson(writer, value.lastSequence)

    writer.name("provider")
    stringAdapter.toJson(writer, value.provider)

    writer.name("reason")
    stringAdapter.toJson(writer, value.reason)
    writer.endObject()
  }

  /**
   * 45 is the exact length of the result: 21 characters of prefix, 23 of type name and the closing
   * parenthesis.
   */
  public override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("ClientActivityReportDTO").append(')') }
}

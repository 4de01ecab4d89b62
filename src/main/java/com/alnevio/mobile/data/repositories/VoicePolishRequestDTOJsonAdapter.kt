/*
 * Converts VoicePolishRequestDTO to and from a JSON object with the keys session_id, request_id,
 * client_type and messages. Reading matches each key against options and hands its value to the
 * adapter for that type. The DTO is built only after the object closes. Writing emits the four
 * keys in that fixed order. Every field is required, so an explicit null or an absent key fails
 * the read.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * JsonAdapter for [VoicePolishRequestDTO].
 */
public class VoicePolishRequestDTOJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<VoicePolishRequestDTO>() {
  /**
   * The order here is the index that selectName returns, so it must stay aligned with the branches
   * 0 to 3 in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("session_id", "request_id",
      "client_type", "messages")

  /**
   * This one String adapter reads and writes both session_id and request_id.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "sessionID")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "clientType")

  private val messagesAdapter: JsonAdapter<List<VoicePolishMessageDTO>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, VoicePolishMessageDTO::class.java),
      emptySet(), "messages")

  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("VoicePolishRequestDTO").append(')') }

  override fun fromJson(reader: JsonReader): VoicePolishRequestDTO {
    var sessionID: String? = null
    var requestID: String? = null
    var clientType: Int? = null
    var messages: List<VoicePolishMessageDTO>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key overwrites the earlier value, so the last occurrence wins.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        // A JSON null fails at once, and the error names both the Kotlin property and the JSON
        // key.
        0 -> sessionID = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sessionID",
            "session_id", reader)
        1 -> requestID = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("requestID",
            "request_id", reader)
        2 -> clientType = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("clientType",
            "client_type", reader)
        3 -> messages = messagesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("messages",
            "messages", reader)
      }
    }
    reader.endObject()
    // A key that was never seen leaves its local as null. For example, an object without
    // client_type reaches this point and throws missingProperty for clientType.
    return VoicePolishRequestDTO(
        sessionID = sessionID ?: throw Util.missingProperty("sessionID", "session_id", reader),
        requestID = requestID ?: throw Util.missingProperty("requestID", "request_id", reader),
        clientType = clientType ?: throw Util.missingProperty("clientType", "client_type", reader),
        messages = messages ?: throw Util.missingProperty("messages", "messages", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: VoicePolishRequestDTO?) {
    // Only non-null values are accepted, so a nullable field of this type needs the nullSafe
    // wrapper.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("session_id")
    stringAdapter.toJson(writer, value.sessionID)
    writer.name("request_id")
    stringAdapter.toJson(writer, value.requestID)
    writer.name("client_type")
    intAdapter.toJson(writer, value.clientType)
    writer.name("messages")
    messagesAdapter.toJson(writer, value.messages)
    writer.endObject()
  }
}

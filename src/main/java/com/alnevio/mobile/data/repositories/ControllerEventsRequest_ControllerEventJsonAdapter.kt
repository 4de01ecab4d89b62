/*
 * Converts ControllerEventsRequest.ControllerEvent to and from JSON with the keys event_type and
 * payload. Both fields are required and non-null. fromJson throws on an explicit null as soon as
 * it is read, and on a missing key after the object closes. It then calls the constructor
 * directly, since neither field has a default. The payload value is parsed by Moshi's adapter for
 * Payload, so errors inside the nested object come from that adapter.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ControllerEventsRequest_ControllerEventJsonAdapter(moshi: Moshi) :
    JsonAdapter<ControllerEventsRequest.ControllerEvent>() {
    private val options: JsonReader.Options = JsonReader.Options.of("event_type", "payload")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "eventType")

    /**
     * Resolved from the same Moshi instance, which finds the generated adapter of a
     * generateAdapter class by its Outer_InnerJsonAdapter name.
     */
    private val payloadAdapter: JsonAdapter<ControllerEventsRequest.Payload> =
        moshi.adapter(ControllerEventsRequest.Payload::class.java, emptySet(), "payload")

    override fun toString(): String =
        buildString(61) { append("GeneratedJsonAdapter(ControllerEventsRequest.ControllerEvent)") }

    override fun fromJson(reader: JsonReader): ControllerEventsRequest.ControllerEvent {
        var builtUp0: String? = null
        var builtUp1: ControllerEventsRequest.Payload? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 ->
                    builtUp0 =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("eventType", "event_type", reader)

                1 ->
                    builtUp1 =
                        payloadAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("payload", "payload", reader)
            }
        }
        reader.endObject()

        // Missing keys are checked in this order, so an object lacking both keys is reported as
        // missing event_type.
        return ControllerEventsRequest.ControllerEvent(
            eventType = builtUp0 ?: throw Util.missingProperty("eventType", "event_type", reader),
            payload = builtUp1 ?: throw Util.missingProperty("payload", "payload", reader))
    }

    override fun toJson(writer: JsonWriter, value_: ControllerEventsRequest.ControllerEvent?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name("event_type")
        stringAdapter.toJson(writer, value_.eventType)
        writer.name("payload")
        payloadAdapter.toJson(writer, value_.payload)
        writer.endObject()
    }
}

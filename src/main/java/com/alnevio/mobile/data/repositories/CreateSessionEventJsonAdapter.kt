/*
 * Converts a CreateSessionEvent to and from a JSON object with one required key, "payload". The
 * payload's contents are not typed here. They go through the Map<String, Any> adapter that Moshi
 * supplies, so any JSON object can be passed through. fromJson scans the keys and keeps the
 * payload. It fails if the payload is null or missing. toJson writes the map back under the same
 * key.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class CreateSessionEventJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CreateSessionEvent>() {
    private val options: JsonReader.Options = JsonReader.Options.of("payload")

    /**
     * The value type is Any, so nested values inside the payload are not checked against any
     * schema here.
     */
    private val payloadAdapter: JsonAdapter<Map<String, Any?>> =
        moshi.adapter<Map<String, Any?>>(
            Types.newParameterizedType(
                Map::class.java,
                String::class.java,
                Any::class.java,
            ),
            emptySet(),
            "payload",
        )

    override fun fromJson(reader: JsonReader): CreateSessionEvent {
        reader.beginObject()
        var payload: Map<String, Any?>? = null
        while (reader.hasNext()) {
            // Index 0 is "payload"; -1 marks a name that is not in options.
            when (reader.selectName(options)) {
                // A JSON null payload throws; a repeated "payload" key keeps the last value.
                0 -> payload =
                    payloadAdapter.fromJson(reader)
                        ?: throw unexpectedNull("payload", "payload", reader)
                -1 -> {
                    // Unrecognized keys and their values are skipped rather than rejected.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If "payload" never appeared, missingProperty is thrown after the object has been
        // consumed.
        return CreateSessionEvent(
            payload = payload ?: throw missingProperty("payload", "payload", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: CreateSessionEvent?,
    ) {
        // Writing a null event needs a nullSafe() wrapper around this adapter.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("payload")
        payloadAdapter.toJson(writer, value.payload)
        writer.endObject()
    }

    override fun toString(): String = buildString(40) { append("GeneratedJsonAdapter(").append("CreateSessionEvent").append(')') }
}

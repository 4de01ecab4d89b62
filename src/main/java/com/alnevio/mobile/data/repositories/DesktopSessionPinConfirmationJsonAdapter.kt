/*
 * Converts a DesktopSessionPinConfirmation to and from a JSON object with the keys "request_id"
 * and "session". fromJson reads the identifier through a String adapter. It passes the nested
 * "session" object to the adapter that Moshi resolves for ControlSessionDTO, so that object's own
 * parsing rules apply inside it. Both values are required. A null value throws during the key
 * loop, and a missing key throws once the object is closed. toJson writes the two keys back in the
 * same order.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class DesktopSessionPinConfirmationJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DesktopSessionPinConfirmation>() {
    /**
     * Index 0 is "request_id" and index 1 is "session", which matches the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("request_id", "session")

    private val requestIDAdapter: JsonAdapter<String> =
        moshi.adapter<String>(String::class.java, emptySet(), "requestID")

    /**
     * How the nested object is parsed depends entirely on the ControlSessionDTO adapter that Moshi
     * supplies.
     */
    private val sessionAdapter: JsonAdapter<ControlSessionDTO> =
        moshi.adapter<ControlSessionDTO>(ControlSessionDTO::class.java, emptySet(), "session")

    override fun fromJson(reader: JsonReader): DesktopSessionPinConfirmation {
        reader.beginObject()
        var requestID: String? = null
        var session: ControlSessionDTO? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Errors name the Kotlin property "requestID" alongside the JSON key "request_id".
                0 ->
                    requestID =
                        requestIDAdapter.fromJson(reader)
                            ?: throw unexpectedNull("requestID", "request_id", reader)
                // An explicit null session throws here. A second "session" key replaces the first.
                1 ->
                    session =
                        sessionAdapter.fromJson(reader)
                            ?: throw unexpectedNull("session", "session", reader)
                -1 -> {
                    // Unknown names are skipped with their values.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If neither key appeared, the requestID error is thrown first, because arguments are
        // checked in order.
        return DesktopSessionPinConfirmation(
            requestID = requestID ?: throw missingProperty("requestID", "request_id", reader),
            session = session ?: throw missingProperty("session", "session", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: DesktopSessionPinConfirmation?,
    ) {
        // Writing null requires a nullSafe() wrapper around this adapter.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("request_id")
        requestIDAdapter.toJson(writer, value.requestID)
        writer.name("session")
        sessionAdapter.toJson(writer, value.session)
        writer.endObject()
    }

    override fun toString(): String = buildString(51) { append("GeneratedJsonAdapter(").append("DesktopSessionPinConfirmation").append(')') }
}

/*
 * Reads and writes SessionEntry as a JSON object with the keys sessionID, lastAccessedAt and
 * updatedAt. Because the class has no default values, fromJson needs no mask and no reflective
 * constructor. It collects the three fields in any order, skips unknown keys by name and value,
 * and calls the constructor directly. toJson writes the same three keys in a fixed order and
 * rejects a null value.
 */
package com.alnevio.mobile.data.local

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SessionEntryJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SessionEntry>() {

    /**
     * Positions 0, 1 and 2 here are the case numbers in fromJson's when.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "sessionID",
        "lastAccessedAt",
        "updatedAt"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "sessionID"
    )

    /**
     * One primitive long adapter reads and writes both timestamps.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
        java.lang.Long.TYPE,
        emptySet(),
        "lastAccessedAt"
    )

    override fun fromJson(reader: JsonReader): SessionEntry {
        var lastAccessedAt: Long? = null
        var updatedAt: Long? = null
        var sessionID: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A key present with JSON null fails at once with unexpectedNull. A key that
                    // never appears fails only after endObject, in the constructor call, with
                    // missingProperty. A repeated key keeps its last value.
                    sessionID = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("sessionID", "sessionID", reader)
                }
                1 -> {
                    lastAccessedAt = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("lastAccessedAt", "lastAccessedAt", reader)
                }
                2 -> {
                    updatedAt = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("updatedAt", "updatedAt", reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return SessionEntry(
            sessionID = sessionID
                ?: throw Util.missingProperty("sessionID", "sessionID", reader),
            lastAccessedAt = lastAccessedAt
                ?: throw Util.missingProperty("lastAccessedAt", "lastAccessedAt", reader),
            updatedAt = updatedAt
                ?: throw Util.missingProperty("updatedAt", "updatedAt", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: SessionEntry?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("sessionID")
        stringAdapter.toJson(writer, value.sessionID)
        writer.name("lastAccessedAt")
        longAdapter.toJson(writer, value.lastAccessedAt)
        writer.name("updatedAt")
        // Boxing with valueOf writes the same number as passing the plain property, as done for
        // lastAccessedAt.
        longAdapter.toJson(writer, java.lang.Long.valueOf(value.updatedAt))
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(SessionEntry)"
}

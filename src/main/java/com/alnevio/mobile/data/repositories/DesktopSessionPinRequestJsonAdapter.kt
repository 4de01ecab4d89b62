/*
 * Converts DesktopSessionPinRequest to and from a JSON object with the keys request_id, pinned and
 * expires_at. Reading matches each key against a prebuilt options table and sends it to that
 * field's delegate adapter. The object is built only after endObject, so a missing or null field
 * throws instead of falling back to a default. Writing emits the three keys in a fixed order.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DesktopSessionPinRequestJsonAdapter(moshi: Moshi) : JsonAdapter<DesktopSessionPinRequest>() {
    /**
     * The key order here fixes the indexes that fromJson matches: 0 is request_id, 1 is pinned and
     * 2 is expires_at.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("request_id", "pinned", "expires_at")

    /**
     * The last argument only labels this delegate in Moshi error messages.
     */
    private val requestIDAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "requestID")

    private val pinnedAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "pinned")

    private val expiresAtAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "expiresAt")

    override fun fromJson(reader: JsonReader): DesktopSessionPinRequest? {
        reader.beginObject()
        var requestID: String? = null
        var pinned: Boolean? = null
        var expiresAt: Long? = null
        // A repeated key overwrites the earlier value, so {"pinned":true,"pinned":false} yields
        // false.
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> requestID = this.requestIDAdapter.fromJson(reader) ?: throw Util.unexpectedNull("requestID", "request_id", reader)
                1 -> pinned = this.pinnedAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pinned", "pinned", reader)
                2 -> expiresAt = this.expiresAtAdapter.fromJson(reader) ?: throw Util.unexpectedNull("expiresAt", "expires_at", reader)
                -1 -> {
                    // Unknown keys are skipped whole, name then value, so extra fields in the
                    // input do not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key absent from the input leaves its local null, and missingProperty then throws with
        // both the Kotlin name and the JSON name.
        return DesktopSessionPinRequest(requestID = requestID ?: throw Util.missingProperty("requestID", "request_id", reader), pinned = pinned ?: throw Util.missingProperty("pinned", "pinned", reader), expiresAt = expiresAt ?: throw Util.missingProperty("expiresAt", "expires_at", reader))
    }

    override fun toJson(writer: JsonWriter, value: DesktopSessionPinRequest?) {
        // Null is rejected rather than written, so callers that need JSON null must wrap this
        // adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("request_id")
        val t: String = value.requestID
        this.requestIDAdapter.toJson(writer, t)
        writer.name("pinned")
        this.pinnedAdapter.toJson(writer, value.pinned)
        writer.name("expires_at")
        val t2: Long = value.expiresAt
        this.expiresAtAdapter.toJson(writer, t2)
        writer.endObject()
    }

    override fun toString(): String {
        val sb = StringBuilder(46)
        sb.append("GeneratedJsonAdapter(").append("DesktopSessionPinRequest").append(')')
        return sb.toString()
    }
}

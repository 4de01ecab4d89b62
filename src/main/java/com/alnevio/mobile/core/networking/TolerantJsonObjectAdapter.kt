package com.alnevio.mobile.core.networking

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter

/**
 * The adapter of `@TolerantJsonObject Map<String, Any>` payloads: a JSON object is read as it
 * stands, and any other value (null, an array, a string) is skipped and read as an empty map, so
 * one odd payload does not fail the whole response.
 */
class TolerantJsonObjectAdapter : JsonAdapter<Map<String, Any?>>() {
    override fun fromJson(reader: JsonReader): Map<String, Any?> {
        if (reader.peek() != JsonReader.Token.BEGIN_OBJECT) {
            reader.skipValue()
            return emptyMap()
        }
        @Suppress("UNCHECKED_CAST")
        return reader.readJsonValue() as Map<String, Any?>
    }

    override fun toJson(writer: JsonWriter, value: Map<String, Any?>?) {
        writer.jsonValue(value)
    }
}

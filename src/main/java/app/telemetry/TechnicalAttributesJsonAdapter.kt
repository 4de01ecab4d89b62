/*
 * Converts flat string-keyed maps of scalars to and from JSON objects, rejecting nested values on
 * both sides.
 */
package app.telemetry

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Token
import com.squareup.moshi.JsonWriter

internal class TechnicalAttributesJsonAdapter : JsonAdapter<Map<String, Any?>>() {
    /**
     * Reading allows at most 32 keys and no duplicates; numbers with a dot or exponent become
     * finite Doubles, others Longs, so 3 reads as 3L, 3.0 as 3.0, and an integer beyond Long range
     * fails.
     */
    override fun fromJson(reader: JsonReader): Map<String, Any?>? { val output = linkedMapOf<String, Any?>(); reader.beginObject(); while (reader.hasNext()) { if (output.size >= 32) throw JsonDataException("Technical attribute limit"); val key = reader.nextName(); if (output.containsKey(key)) throw JsonDataException("Duplicate technical attribute"); output[key] = when (reader.peek()) { Token.STRING -> reader.nextString(); Token.BOOLEAN -> reader.nextBoolean(); Token.NUMBER -> { val raw = reader.nextString(); if (raw.any { it == '.' || it == 'e' || it == 'E' }) raw.toDouble().takeIf { it.isFinite() } ?: throw JsonDataException("Technical finite number") else raw.toLongOrNull() ?: throw JsonDataException("Technical integer range") }; else -> throw JsonDataException("Technical scalar required") } }; reader.endObject(); return output }

    override fun toJson(writer: JsonWriter, value: Map<String, Any?>?) {
        // A null map throws instead of writing JSON null.
        val attributes = requireNotNull(value)
        writer.beginObject()
        attributes.forEach { (key, scalar) ->
            writer.name(key)
            // Null and non-scalar values throw, so a map holding a nested list cannot be written.
            when (scalar) { is String -> writer.value(scalar); is Boolean -> writer.value(scalar); is Number -> writer.value(scalar); else -> throw JsonDataException("Technical scalar required") }
        }
        writer.endObject()
    }

    companion object { val instance = TechnicalAttributesJsonAdapter(); val factory = TechnicalAttributesAdapterFactory() }
}

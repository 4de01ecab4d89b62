/*
 * Reads any JSON value into a ModelManagementValue and writes the wrapped value back out. One
 * instance, found by identity with ModelCapabilitiesParser.DEFAULT_VALUE, gets separate handling.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import app.session2.ModelCapabilitiesParser

import androidx.annotation.Keep

@Keep
internal class ModelManagementValueJsonAdapter(moshi: Moshi) : JsonAdapter<ModelManagementValue>() {

    private val anyAdapter: JsonAdapter<Any?> = moshi.adapter(Any::class.java).serializeNulls()

    override fun fromJson(reader: JsonReader): ModelManagementValue {
        // readJsonValue returns the raw tree of maps, lists, strings, doubles, booleans or null,
        // without going through anyAdapter.
        val value: Any? = reader.readJsonValue()
        return ModelManagementValue(value)
    }

    override fun toJson(writer: JsonWriter, value: ModelManagementValue?) {
        // The sentinel value is written as null even when nulls are serialized
        if (value === ModelCapabilitiesParser.DEFAULT_VALUE) {
            val prev2 = writer.serializeNulls
            // With serializeNulls off, Moshi drops a pending property name on nullValue, so inside
            // an object this field is left out entirely. The finally block restores the caller's
            // setting even if writing throws.
            writer.serializeNulls = false
            try {
                writer.nullValue()
            } finally {
                writer.serializeNulls = prev2
            }
            return
        }
        if (value == null) {
            writer.nullValue()
        } else {
            this.anyAdapter.toJson(writer, value.value)
        }
    }
}

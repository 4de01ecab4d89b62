package com.alnevio.mobile.features.qbot

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * Reads trigger_policy as a plain JSON object and writes the same object back.
 */
class QbotTriggerPolicyJsonAdapter(moshi: Moshi) : JsonAdapter<QbotTriggerPolicy>() {
    private val mapAdapter: JsonAdapter<Map<String, Any?>> =
        moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java), emptySet(), "fields")

    override fun fromJson(reader: JsonReader): QbotTriggerPolicy {
        val fields = mapAdapter.fromJson(reader) ?: throw JsonDataException("trigger_policy was null at ${reader.path}")
        return QbotTriggerPolicy(fields)
    }

    override fun toJson(writer: JsonWriter, value_: QbotTriggerPolicy?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        mapAdapter.toJson(writer, value_.fields)
    }

    override fun toString(): String = "GeneratedJsonAdapter(QbotTriggerPolicy)"
}

/*
 * Reads and writes QbotAuthorizationWrite, whose two Boolean properties have no defaults. Both
 * keys must be present and non-null, so fromJson builds the object directly without a mask or a
 * reflective constructor.
 */
package com.alnevio.mobile.features.qbot

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class QbotAuthorizationWriteJsonAdapter(moshi: Moshi) : JsonAdapter<QbotAuthorizationWrite>() {
    private val options: JsonReader.Options = JsonReader.Options.of("enabled", "is_default")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(),
        "enabled")

    override fun fromJson(reader: JsonReader): QbotAuthorizationWrite {
        reader.beginObject()
        // The boxed locals stay null until their key is read, which lets the final check detect a
        // missing key.
        var enabled: Boolean? = null
        var isDefault: Boolean? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null fails here, before the missing-key check runs.
                    enabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("enabled", "enabled", reader)
                }
                1 -> {
                    isDefault = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("isDefault", "is_default", reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An absent key throws a missing-property error naming both the property and the JSON key.
        // If both keys are absent, only enabled is reported, because it is checked first.
        return QbotAuthorizationWrite(
            enabled = enabled ?: throw Util.missingProperty("enabled", "enabled", reader),
            isDefault = isDefault ?: throw Util.missingProperty("isDefault", "is_default", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: QbotAuthorizationWrite?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("enabled")
        booleanAdapter.toJson(writer, value.enabled)
        writer.name("is_default")
        booleanAdapter.toJson(writer, value.isDefault)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(QbotAuthorizationWrite)"
}

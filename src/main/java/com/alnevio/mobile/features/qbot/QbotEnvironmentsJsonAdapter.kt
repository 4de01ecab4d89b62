/*
 * Converts QbotEnvironments to and from a JSON object with one required "environments" array. The
 * array is handled by the List adapter that Moshi resolves, which relies on whatever adapter Moshi
 * resolves for QbotEnvironment. This class deals only with the enclosing object.
 */
package com.alnevio.mobile.features.qbot

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class QbotEnvironmentsJsonAdapter(moshi: Moshi) : JsonAdapter<QbotEnvironments>() {
    private val options: JsonReader.Options = JsonReader.Options.of("environments")

    private val environmentsAdapter: JsonAdapter<List<QbotEnvironment>>

    init {
        // A parameterized List<QbotEnvironment> type is needed because List::class.java on its own
        // loses the element type to erasure.
        this.environmentsAdapter = moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                QbotEnvironment::class.java
            ),
            emptySet(),
            "environments"
        )
    }

    override fun fromJson(reader: JsonReader): QbotEnvironments {
        reader.beginObject()
        var environments: List<QbotEnvironment>? = null
        while (reader.hasNext()) {
            // An unknown key gives -1 and is skipped together with its value; index 0 is the only
            // known key.
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // No id checks happen here, so validateEnvironments must be called separately
                    // to reject blank or duplicate ids.
                    environments = this.environmentsAdapter.fromJson(reader)
                    if (environments == null) throw Util.unexpectedNull(
                        "environments",
                        "environments",
                        reader
                    )
                }
            }
        }
        reader.endObject()
        // An absent key throws only after endObject, while an empty array is accepted.
        if (environments == null) throw Util.missingProperty(
            "environments",
            "environments",
            reader
        )
        return QbotEnvironments(environments)
    }

    override fun toJson(writer: JsonWriter, value_: QbotEnvironments?) {
        if (value_ == null) throw NullPointerException(
            "value_ was null! Wrap in .nullSafe() to write nullable values."
        )
        writer.beginObject()
        writer.name("environments")
        this.environmentsAdapter.toJson(writer, value_.environments)
        writer.endObject()
    }

    override fun toString(): String = buildString(38) { append("GeneratedJsonAdapter(QbotEnvironments)") }
}

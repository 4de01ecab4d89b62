/*
 * Converts VoiceConversationTitleRequestDTO to and from a JSON object with a single required title
 * key. The title has no default, so fromJson needs no mask or reflective constructor and calls the
 * constructor directly once the object ends. Unknown keys are skipped, and a repeated title key
 * keeps the last value.
 */
package com.alnevio.mobile.data.realtimevoice

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class VoiceConversationTitleRequestDTOJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<VoiceConversationTitleRequestDTO>() {
    private val options: JsonReader.Options = JsonReader.Options.of("title")

    private val titleAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "title")

    override fun fromJson(reader: JsonReader): VoiceConversationTitleRequestDTO {
        reader.beginObject()
        var title: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    title = titleAdapter.fromJson(reader)
                    // A JSON null title fails at once with unexpectedNull, which names both the
                    // property and the JSON key.
                    if (title == null) {
                        throw unexpectedNull("title", "title", reader)
                    }
                }
            }
        }
        reader.endObject()
        // A missing title is detected only after endObject, so the whole object is consumed before
        // missingProperty is thrown.
        return VoiceConversationTitleRequestDTO(
            title = title ?: throw missingProperty("title", "title", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: VoiceConversationTitleRequestDTO?,
    ) {
        // The parameter is nullable only to match JsonAdapter; a null input is always an error
        // here.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        titleAdapter.toJson(writer, value.title)
        writer.endObject()
    }

    override fun toString(): String =
        "GeneratedJsonAdapter(VoiceConversationTitleRequestDTO)"
}

package com.alnevio.mobile.features.qbot

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonClass
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/** The answer to a bot's profile update: the profile as the server now has it. */
@JsonClass(generateAdapter = true)
data class QbotProfileResponseBody(val profile: QbotProfile)

/** Moshi adapter for QbotProfileResponseBody; the profile is required. */
class QbotProfileResponseBodyJsonAdapter(moshi: Moshi) : JsonAdapter<QbotProfileResponseBody>() {
    private val options: JsonReader.Options = JsonReader.Options.of("profile")
    private val profileAdapter: JsonAdapter<QbotProfile> = moshi.adapter(QbotProfile::class.java)

    override fun fromJson(reader: JsonReader): QbotProfileResponseBody {
        var profile: QbotProfile? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> profile = profileAdapter.fromJson(reader)
                else -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return QbotProfileResponseBody(profile ?: throw JsonDataException("Required value 'profile' missing at ${reader.path}"))
    }

    override fun toJson(writer: JsonWriter, value: QbotProfileResponseBody?) {
        if (value == null) {
            writer.nullValue()
            return
        }
        writer.beginObject()
        writer.name("profile")
        profileAdapter.toJson(writer, value.profile)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(QbotProfileResponseBody)"
}

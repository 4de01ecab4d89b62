/*
 * Serializes SendVerificationCodeRequestDTO to and from a JSON object with keys channel and scene
 * using Moshi. Both are required strings handled by a single shared String delegate. A JSON null
 * is rejected while each value is read, and a missing key is rejected after the object ends. The
 * primary constructor is called directly, since neither property has a default.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import app.startup2.TextUtils2
import com.squareup.moshi.JsonReader.Options

class SendVerificationCodeRequestDTOJsonAdapter(moshi: Moshi) : JsonAdapter<SendVerificationCodeRequestDTO>() {
    private val options: Options =
        Options.of("channel", "scene")

    /**
     * Used for scene as well as channel, in both reading and writing.
     */
    private val channelAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "channel")

    override fun toString(): String = TextUtils2.newBuilderWith(52, "GeneratedJsonAdapter(SendVerificationCodeRequestDTO)", "toString(...)")

    override fun fromJson(reader: JsonReader): SendVerificationCodeRequestDTO {
        var channel: String? = null
        var scene: String? = null
        reader.beginObject()

        while (reader.hasNext()) {
            // The key order in options fixes the indices: 0 is channel and 1 is scene, and unknown
            // keys are skipped.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    channel = channelAdapter.fromJson(reader)
                    if (channel == null) {
                        throw Util.unexpectedNull("channel", "channel", reader)
                    }
                }

                1 -> {
                    scene = channelAdapter.fromJson(reader)
                    if (scene == null) {
                        throw Util.unexpectedNull("scene", "scene", reader)
                    }
                }
            }
        }
        reader.endObject()

        // Example: {"channel":"x"} passes the loop, then throws missingProperty for scene here.
        return SendVerificationCodeRequestDTO(
            channel = channel ?: throw Util.missingProperty("channel", "channel", reader),
            scene = scene ?: throw Util.missingProperty("scene", "scene", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: SendVerificationCodeRequestDTO?) {
        // Null input throws rather than emitting JSON null; nullSafe() is needed for that.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("channel")
        channelAdapter.toJson(writer, value_.channel)
        writer.name("scene")
        channelAdapter.toJson(writer, value_.scene)
        writer.endObject()
    }
}

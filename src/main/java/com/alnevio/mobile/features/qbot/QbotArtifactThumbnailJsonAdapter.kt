/*
 * Converts QbotArtifactThumbnail to and from a JSON object with mime_type and base64 keys. It
 * tracks which keys were read in a two-bit mask, so missing ones take the class defaults through a
 * cached reflective constructor.
 */
package com.alnevio.mobile.features.qbot

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class QbotArtifactThumbnailJsonAdapter(moshi: Moshi) : JsonAdapter<QbotArtifactThumbnail>() {
    private val options: JsonReader.Options = JsonReader.Options.of("mime_type", "base64")
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "mimeType")

    // Synthetic constructor that fills in default values for properties absent from the JSON
    @Volatile
    private var constructorRef: Constructor<QbotArtifactThumbnail>? = null

    override fun fromJson(reader: JsonReader): QbotArtifactThumbnail {
        reader.beginObject()
        var mimeType: String? = null
        var base64: String? = null
        // A cleared bit marks a property that was present in the JSON
        var mask0 = -1
        // After both keys are read, mask0 is -1 with bits 0 and 1 cleared, which is -4.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    mimeType = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    base64 = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                -1 -> {
                    // Keys other than the two are skipped together with their values.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If only mime_type arrives, mask0 is -2. Bit 1 stays set, so the constructor below gives
        // base64 its default instead of using the null local.
        if (mask0 == -4) {
            return QbotArtifactThumbnail(mimeType = mimeType, base64 = base64)
        }
        val localConstructor: Constructor<QbotArtifactThumbnail> = this.constructorRef
            ?: QbotArtifactThumbnail::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { this.constructorRef = it }
        // The Int slot carries mask0, and the marker slot is passed null. This matches the
        // signature Kotlin provides for a constructor with default arguments.
        return localConstructor.newInstance(mimeType, base64, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: QbotArtifactThumbnail?) {
        // Writing a null thumbnail throws, so callers that need to write nulls must wrap the
        // adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("mime_type")
        stringAdapter.toJson(writer, value.mimeType)
        writer.name("base64")
        stringAdapter.toJson(writer, value.base64)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(QbotArtifactThumbnail)"
}

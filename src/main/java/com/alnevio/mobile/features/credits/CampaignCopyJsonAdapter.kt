/*
 * Reads and writes CampaignCopy as a JSON object with one nullable "title" string, using a String
 * adapter from the Moshi instance. fromJson notes in a bitmask whether "title" was present. It
 * builds the object directly when it was, or through a cached reflective constructor that lets
 * title take its default when it was not. toJson always writes the title name.
 */
package com.alnevio.mobile.features.credits

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CampaignCopyJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CampaignCopy>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("title")

    private val titleAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "title")

    @Volatile
    private var cachedConstructor: Constructor<CampaignCopy>? = null

    override fun fromJson(reader: JsonReader): CampaignCopy? {
        reader.beginObject()
        // A cleared bit marks a defaulted parameter that was present in the JSON.
        var mask0 = -1
        var title: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    title = titleAdapter.fromJson(reader)
                    // Clears bit 0 even when the value is JSON null, so an explicit null overrides
                    // title's default.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return if (mask0 == 0xfffffffe.toInt()) {
            CampaignCopy(
                title = title,
            )
        } else {
            // String, the int mask and the marker type together select the constructor that
            // applies defaults by mask bit.
            val localConstructor: Constructor<CampaignCopy> = this.cachedConstructor
                ?: CampaignCopy::class.java.getDeclaredConstructor(String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.cachedConstructor = it
                }
            // Here mask0 is still -1, so bit 0 is set and title takes its default; the trailing
            // null fills the marker slot.
            localConstructor.newInstance(
                title,
                mask0,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: CampaignCopy?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        titleAdapter.toJson(writer, value_.title)
        writer.endObject()
    }

    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("CampaignCopy").append(')')
    }
}

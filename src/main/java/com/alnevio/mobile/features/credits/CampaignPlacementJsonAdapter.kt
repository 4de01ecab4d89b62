/*
 * Reads and writes CampaignPlacement: a required "type" string and a "content" object read as a
 * map from string keys to CampaignCopy values. Each map value is decoded by CampaignCopy's adapter
 * from Moshi. fromJson tracks only content in its bitmask, since type has no default, and checks
 * that type is present in either constructor branch. toJson writes type, then content.
 */
package com.alnevio.mobile.features.credits

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CampaignPlacementJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CampaignPlacement>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("type", "content")

    private val typeAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "type")

    /**
     * The map adapter decodes each JSON object key as a String and each value through the
     * CampaignCopy adapter.
     */
    private val contentAdapter: JsonAdapter<Map<String, CampaignCopy>> = moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, CampaignCopy::class.java), emptySet(), "content")

    @Volatile
    private var cachedConstructor: Constructor<CampaignPlacement>? = null

    override fun fromJson(reader: JsonReader): CampaignPlacement? {
        reader.beginObject()
        // A cleared bit marks a defaulted parameter that was present in the JSON.
        var mask0 = -1
        var type: String? = null
        var content: Map<String, CampaignCopy>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    type = typeAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("type", "type", reader)
                }
                1 -> {
                    content = contentAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("content", "content", reader)
                    // Bit 1 is content's parameter position; bit 0, for type, is never cleared
                    // because type has no default.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffffd means content appeared. For {"type":"x"}, the mask stays -1, so the
        // reflective path runs and content becomes the empty map declared as its default.
        return if (mask0 == 0xfffffffd.toInt()) {
            CampaignPlacement(
                type = type ?: throw Util.missingProperty("type", "type", reader),
                content = content as Map<String, CampaignCopy>,
            )
        } else {
            val localConstructor: Constructor<CampaignPlacement> = this.cachedConstructor ?: CampaignPlacement::class.java.getDeclaredConstructor(String::class.java, Map::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.cachedConstructor = it }
            // A missing type throws while the arguments are evaluated, before newInstance runs,
            // matching the check in the direct branch.
            localConstructor.newInstance(
                type ?: throw Util.missingProperty("type", "type", reader),
                content,
                mask0,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: CampaignPlacement?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        typeAdapter.toJson(writer, value_.type)
        writer.name("content")
        contentAdapter.toJson(writer, value_.content)
        writer.endObject()
    }

    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("CampaignPlacement").append(')')
    }
}

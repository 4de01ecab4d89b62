/*
 * Maps CreditCampaignExposure to and from a JSON object with "day" and "ids", passing the string
 * and the set of strings to adapters from the Moshi instance. Both keys are required and must not
 * be null. fromJson throws on an explicit null as soon as it is read, and on an absent key after
 * the object closes. Unknown keys are skipped.
 */
package com.alnevio.mobile.features.credits

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonReader.Options

class CreditCampaignExposureJsonAdapter(moshi: Moshi) : JsonAdapter<CreditCampaignExposure>() {
    private val options = Options.of("day", "ids")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "day")
    /**
     * The parameterized type carries the String element type to Moshi, which a bare Set class
     * would not.
     */
    private val setAdapter: JsonAdapter<Set<String>> = moshi.adapter(Types.newParameterizedType(Set::class.java, String::class.java), emptySet(), "ids")

    override fun fromJson(reader: JsonReader): CreditCampaignExposure? {
        reader.beginObject()
        var day: String? = null
        var ids: Set<String>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> { reader.skipName(); reader.skipValue() }
                0 -> {
                    day = stringAdapter.fromJson(reader)
                    if (day == null) throw Util.unexpectedNull("day", "day", reader)
                }
                1 -> {
                    ids = setAdapter.fromJson(reader)
                    if (ids == null) throw Util.unexpectedNull("ids", "ids", reader)
                }
            }
        }
        reader.endObject()
        // Arguments are checked left to right, so when both keys are missing the error names
        // "day".
        return CreditCampaignExposure(
            day ?: throw Util.missingProperty("day", "day", reader),
            ids ?: throw Util.missingProperty("ids", "ids", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: CreditCampaignExposure?) {
        value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("day"); stringAdapter.toJson(writer, value.day)
        writer.name("ids"); setAdapter.toJson(writer, value.ids)
        writer.endObject()
    }

    override fun toString(): String = buildString(44) { append("GeneratedJsonAdapter(CreditCampaignExposure)") }
}

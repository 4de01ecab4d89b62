/*
 * Reads and writes CampaignBenefit, whose only property is a required Int, so no default handling
 * or reflective constructor is involved. fromJson scans the object, keeping the last "amount"
 * seen, and builds the object directly once the object closes.
 */
package com.alnevio.mobile.features.credits

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CampaignBenefitJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CampaignBenefit>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("amount")

    /**
     * The primitive int adapter is requested because amount is non-nullable.
     */
    private val amountAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "amount")

    override fun fromJson(reader: JsonReader): CampaignBenefit? {
        reader.beginObject()
        var amount: Int? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    amount = amountAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("amount", "amount", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An absent amount throws missingProperty here, after endObject, so the error comes only
        // once the whole object has been consumed.
        return CampaignBenefit(
            amount = amount ?: throw Util.missingProperty("amount", "amount", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: CampaignBenefit?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("amount")
        amountAdapter.toJson(writer, value_.amount)
        writer.endObject()
    }

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("CampaignBenefit").append(')')
    }
}

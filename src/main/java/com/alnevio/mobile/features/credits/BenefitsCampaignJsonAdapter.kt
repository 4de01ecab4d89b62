/*
 * Reads and writes BenefitsCampaign as a JSON object of four named properties, passing each value
 * to an adapter from the Moshi instance; the two required strings share one String adapter.
 * fromJson fills local variables while scanning names in any order and tracks in a bitmask which
 * defaulted properties appeared. After the object closes, it checks the required ones and picks
 * between the direct constructor and a cached reflective one that applies defaults. toJson writes
 * all four names in a fixed order.
 */
package com.alnevio.mobile.features.credits

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BenefitsCampaignJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<BenefitsCampaign>() {
    /**
     * The order of these names fixes the indexes selectName returns, which the when branches below
     * match on.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("campaignId", "claimStatus", "actionType", "benefit")

    private val campaignIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "campaignId")

    private val actionTypeAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "actionType")

    private val benefitAdapter: JsonAdapter<BenefitsAmount?> = moshi.adapter(BenefitsAmount::class.java, emptySet(), "benefit")

    @Volatile
    private var cachedConstructor: Constructor<BenefitsCampaign>? = null

    override fun fromJson(reader: JsonReader): BenefitsCampaign? {
        reader.beginObject()
        // A cleared bit marks a defaulted parameter that was present in the JSON.
        var mask0 = -1
        var campaignId: String? = null
        var claimStatus: String? = null
        var actionType: String? = null
        var benefit: BenefitsAmount? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null here throws at once, while an absent key is only caught after
                    // the loop; a repeated key overwrites the earlier value.
                    campaignId = campaignIdAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("campaignId", "campaignId", reader)
                }
                1 -> {
                    claimStatus = campaignIdAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("claimStatus", "claimStatus", reader)
                }
                2 -> {
                    actionType = actionTypeAdapter.fromJson(reader)
                    // Bit 2 is actionType's position among the constructor parameters; bits 0 and
                    // 1 belong to the required strings and are never cleared.
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    benefit = benefitAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff3 is -1 with bits 2 and 3 cleared, reached only when both actionType and
        // benefit were present; with only actionType read, the mask is 0xfffffffb, so the set bit
        // 3 makes benefit take its default.
        return if (mask0 == 0xfffffff3.toInt()) {
            BenefitsCampaign(
                campaignId = campaignId ?: throw Util.missingProperty("campaignId", "campaignId", reader),
                claimStatus = claimStatus ?: throw Util.missingProperty("claimStatus", "claimStatus", reader),
                actionType = actionType,
                benefit = benefit,
            )
        } else {
            val localConstructor: Constructor<BenefitsCampaign> = this.cachedConstructor
                ?: BenefitsCampaign::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, BenefitsAmount::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.cachedConstructor = it
                }
            localConstructor.newInstance(
                campaignId ?: throw Util.missingProperty("campaignId", "campaignId", reader),
                claimStatus ?: throw Util.missingProperty("claimStatus", "claimStatus", reader),
                actionType,
                benefit,
                mask0,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: BenefitsCampaign?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("campaignId")
        campaignIdAdapter.toJson(writer, value_.campaignId)
        writer.name("claimStatus")
        campaignIdAdapter.toJson(writer, value_.claimStatus)
        writer.name("actionType")
        actionTypeAdapter.toJson(writer, value_.actionType)
        writer.name("benefit")
        benefitAdapter.toJson(writer, value_.benefit)
        writer.endObject()
    }

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("BenefitsCampaign").append(')')
    }
}

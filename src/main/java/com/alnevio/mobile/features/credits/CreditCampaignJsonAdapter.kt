/*
 * Reads and writes CreditCampaign as a JSON object with five keys. One string adapter serves the
 * three required strings, and separate adapters handle the benefit and the placement list.
 * fromJson tracks only the two defaulted properties in a bitmask. When both were seen it calls the
 * primary constructor; otherwise it calls a reflectively found constructor that receives the mask
 * and fills in defaults, cached in a volatile field. Required strings are checked for null as each
 * is read, and for absence when the object is built.
 */
package com.alnevio.mobile.features.credits

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonReader.Options
import java.lang.reflect.Constructor

class CreditCampaignJsonAdapter(moshi: Moshi) : JsonAdapter<CreditCampaign>() {
    /**
     * Positions 0 to 4 here are the branch numbers in fromJson, so reordering these names means
     * reordering those branches.
     */
    private val options = Options.of("campaignId", "campaignKey", "claimStatus", "benefit", "placements")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "campaignId")
    private val benefitAdapter: JsonAdapter<CampaignBenefit?> = moshi.adapter(CampaignBenefit::class.java, emptySet(), "benefit")
    private val placementsAdapter: JsonAdapter<List<CampaignPlacement>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, CampaignPlacement::class.java), emptySet(), "placements")

    override fun fromJson(reader: JsonReader): CreditCampaign? {
        reader.beginObject()
        var campaignId: String? = null
        var campaignKey: String? = null
        var claimStatus: String? = null
        var benefit: CampaignBenefit? = null
        var placements: List<CampaignPlacement>? = null
        // One bit per defaulted parameter; a cleared bit means the value was read.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> { reader.skipName(); reader.skipValue() }
                0 -> {
                    campaignId = stringAdapter.fromJson(reader)
                    if (campaignId == null) throw Util.unexpectedNull("campaignId", "campaignId", reader)
                }
                1 -> {
                    campaignKey = stringAdapter.fromJson(reader)
                    if (campaignKey == null) throw Util.unexpectedNull("campaignKey", "campaignKey", reader)
                }
                2 -> {
                    claimStatus = stringAdapter.fromJson(reader)
                    if (claimStatus == null) throw Util.unexpectedNull("claimStatus", "claimStatus", reader)
                }
                // A JSON null for "benefit" is accepted and still clears bit 8, so it counts as
                // present.
                3 -> { benefit = benefitAdapter.fromJson(reader); mask = mask and 8.inv() }
                4 -> {
                    placements = placementsAdapter.fromJson(reader)
                    if (placements == null) throw Util.unexpectedNull("placements", "placements", reader)
                    // The bit is cleared only after the null check, so a cleared bit 16 always
                    // means placements is non-null.
                    mask = mask and 16.inv()
                }
            }
        }
        reader.endObject()
        // -1 with bits 8 and 16 cleared is -25, so this fast path needs both "benefit" and
        // "placements". The required strings never touch the mask.
        return if (mask == -25) {
            CreditCampaign(
                campaignId = campaignId ?: throw Util.missingProperty("campaignId", "campaignId", reader),
                campaignKey = campaignKey ?: throw Util.missingProperty("campaignKey", "campaignKey", reader),
                claimStatus = claimStatus ?: throw Util.missingProperty("claimStatus", "claimStatus", reader),
                benefit = benefit,
                placements = placements as List<CampaignPlacement>,
            )
        } else {
            // Example: with "benefit" missing and "placements" present, the mask is -1 & ~16 =
            // -17. Bit 8 is still set, so the constructor uses benefit's declared default of null
            // and keeps the placements that were read.
            val ctor = cachedConstructor ?: CreditCampaign::class.java.getDeclaredConstructor(
                String::class.java, String::class.java, String::class.java, CampaignBenefit::class.java,
                List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { cachedConstructor = it }
            // The required-string checks are repeated because this branch bypasses the primary
            // constructor. The first missing one in argument order is the one reported.
            ctor.newInstance(
                campaignId ?: throw Util.missingProperty("campaignId", "campaignId", reader),
                campaignKey ?: throw Util.missingProperty("campaignKey", "campaignKey", reader),
                claimStatus ?: throw Util.missingProperty("claimStatus", "claimStatus", reader),
                benefit,
                placements,
                mask,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: CreditCampaign?) {
        value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("campaignId"); stringAdapter.toJson(writer, value.campaignId)
        writer.name("campaignKey"); stringAdapter.toJson(writer, value.campaignKey)
        writer.name("claimStatus"); stringAdapter.toJson(writer, value.claimStatus)
        writer.name("benefit"); benefitAdapter.toJson(writer, value.benefit)
        writer.name("placements"); placementsAdapter.toJson(writer, value.placements)
        writer.endObject()
    }

    /**
     * Written after the first lookup. Two threads may both perform the lookup, and each stores an
     * equivalent Constructor.
     */
    @Volatile
    private var cachedConstructor: Constructor<CreditCampaign>? = null

    override fun toString(): String = buildString(36) { append("GeneratedJsonAdapter(CreditCampaign)") }
}

/*
 * Reads and writes BenefitsCampaignList, with the campaign list handled by a Moshi adapter built
 * for the parameterized type List<BenefitsCampaign>, which resolves an adapter for each element.
 * Both properties have defaults, so fromJson needs only the bitmask to choose between the direct
 * constructor and a cached reflective one that fills in absent values. toJson writes both names
 * every time.
 */
package com.alnevio.mobile.features.credits

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BenefitsCampaignListJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<BenefitsCampaignList>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("claimable", "campaigns")

    private val claimableAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "claimable")

    /**
     * Types.newParameterizedType keeps the element type, which a raw List class would not carry at
     * runtime.
     */
    private val campaignsAdapter: JsonAdapter<List<BenefitsCampaign>> = moshi.adapter(Types.newParameterizedType(List::class.java, BenefitsCampaign::class.java), emptySet(), "campaigns")

    @Volatile
    private var cachedConstructor: Constructor<BenefitsCampaignList>? = null

    override fun fromJson(reader: JsonReader): BenefitsCampaignList? {
        reader.beginObject()
        // A cleared bit marks a defaulted parameter that was present in the JSON.
        var mask0 = -1
        var claimable: Boolean? = null
        var campaigns: List<BenefitsCampaign>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    claimable = claimableAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    // A JSON null for campaigns throws instead of falling back to the empty
                    // default; only a missing key gets the default.
                    campaigns = campaignsAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("campaigns", "campaigns", reader)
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
        // 0xfffffffc is -1 with bits 0 and 1 cleared, meaning both keys appeared; the cast below
        // holds because bit 1 is cleared only after a non-null list was assigned.
        return if (mask0 == 0xfffffffc.toInt()) {
            BenefitsCampaignList(
                claimable = claimable,
                campaigns = campaigns as List<BenefitsCampaign>,
            )
        } else {
            // The parameter types must match the constructor exactly: a boxed Boolean for the
            // nullable flag, a raw List, the int mask, then the marker type.
            val localConstructor: Constructor<BenefitsCampaignList> = this.cachedConstructor ?: BenefitsCampaignList::class.java.getDeclaredConstructor(Boolean::class.javaObjectType, List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.cachedConstructor = it }
            localConstructor.newInstance(
                claimable,
                campaigns,
                mask0,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: BenefitsCampaignList?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("claimable")
        claimableAdapter.toJson(writer, value_.claimable)
        writer.name("campaigns")
        campaignsAdapter.toJson(writer, value_.campaigns)
        writer.endObject()
    }

    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("BenefitsCampaignList").append(')')
    }
}

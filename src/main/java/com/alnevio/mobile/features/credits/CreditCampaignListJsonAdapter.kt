/*
 * Reads and writes CreditCampaignList as a JSON object whose three keys all map to defaulted
 * constructor parameters. fromJson clears one mask bit for each key it sees and uses the primary
 * constructor when all three appeared. Otherwise it passes the mask to a reflectively found
 * constructor that is cached after the first lookup. One nullable Boolean adapter serves both
 * flags.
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

class CreditCampaignListJsonAdapter(moshi: Moshi) : JsonAdapter<CreditCampaignList>() {
    private val options = Options.of("claimable", "campaigns", "shouldShowCampaignPopup")
    /**
     * Nullable, so a JSON null for either flag is kept as null rather than rejected.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "claimable")
    private val campaignsAdapter: JsonAdapter<List<CreditCampaign>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, CreditCampaign::class.java), emptySet(), "campaigns")

    override fun fromJson(reader: JsonReader): CreditCampaignList? {
        reader.beginObject()
        var claimable: Boolean? = null
        var campaigns: List<CreditCampaign>? = null
        var shouldShowCampaignPopup: Boolean? = null
        // One bit per defaulted parameter; a cleared bit means the value was read.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> { reader.skipName(); reader.skipValue() }
                0 -> { claimable = booleanAdapter.fromJson(reader); mask = mask and 1.inv() }
                1 -> {
                    campaigns = campaignsAdapter.fromJson(reader)
                    // Unlike the flags, an explicit null list is rejected; only an absent key
                    // falls back to the default.
                    if (campaigns == null) throw Util.unexpectedNull("campaigns", "campaigns", reader)
                    mask = mask and 2.inv()
                }
                2 -> { shouldShowCampaignPopup = booleanAdapter.fromJson(reader); mask = mask and 4.inv() }
            }
        }
        reader.endObject()
        // Clearing bits 1, 2 and 4 from -1 gives -8. Example: a body with only "campaigns" leaves
        // the mask at -1 & ~2 = -3, so both flags take their declared default of null through the
        // constructor below.
        return if (mask == -8) {
            // The cast holds because bit 2 is cleared only after campaigns has passed its null
            // check.
            CreditCampaignList(claimable, campaigns as List<CreditCampaign>, shouldShowCampaignPopup)
        } else {
            val ctor = cachedConstructor ?: CreditCampaignList::class.java.getDeclaredConstructor(
                Boolean::class.javaObjectType, List::class.java, Boolean::class.javaObjectType,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { cachedConstructor = it }
            ctor.newInstance(claimable, campaigns, shouldShowCampaignPopup, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: CreditCampaignList?) {
        value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("claimable"); booleanAdapter.toJson(writer, value.claimable)
        writer.name("campaigns"); campaignsAdapter.toJson(writer, value.campaigns)
        writer.name("shouldShowCampaignPopup"); booleanAdapter.toJson(writer, value.shouldShowCampaignPopup)
        writer.endObject()
    }

    @Volatile
    private var cachedConstructor: Constructor<CreditCampaignList>? = null

    override fun toString(): String = buildString(40) { append("GeneratedJsonAdapter(CreditCampaignList)") }
}

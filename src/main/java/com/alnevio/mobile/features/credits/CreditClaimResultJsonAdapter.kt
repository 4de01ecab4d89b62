package com.alnevio.mobile.features.credits

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Maps the JSON keys campaignId, status and reward onto CreditClaimResult; campaignId and status
 * are required and non-null, while reward may be null or absent.
 */
class CreditClaimResultJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CreditClaimResult>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("campaignId", "status", "reward")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "campaignId")

    private val campaignRewardAdapter: JsonAdapter<CampaignReward?> =
        moshi.adapter(CampaignReward::class.java, emptySet(), "reward")

    @Volatile
    private var cachedConstructor: Constructor<CreditClaimResult>? = null

    override fun fromJson(reader: JsonReader): CreditClaimResult {
        var campaignId: String? = null
        var status: String? = null
        var reward: CampaignReward? = null

        // All bits start set, one per defaulted constructor parameter; a set bit tells the
        // synthetic constructor to use that parameter's default.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped, so extra server fields never break parsing.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    campaignId = stringAdapter.fromJson(reader)
                    // An explicit JSON null fails here at once, while an absent key only fails
                    // after the object ends.
                    if (campaignId == null) {
                        throw Util.unexpectedNull(
                            "campaignId",
                            "campaignId",
                            reader,
                        )
                    }
                }

                1 -> {
                    status = stringAdapter.fromJson(reader)
                    if (status == null) {
                        throw Util.unexpectedNull(
                            "status",
                            "status",
                            reader,
                        )
                    }
                }

                2 -> {
                    reward = campaignRewardAdapter.fromJson(reader)
                    // Clear the bit of the defaulted "reward" parameter.
                    mask = mask and 0xfffffffb.toInt()
                }
            }
        }
        reader.endObject()
        // Bit 2 stays set only when "reward" was absent; -5 means every defaulted parameter was
        // supplied, so the plain constructor can be used without reflection.
        if (mask == -5) {
            return CreditClaimResult(
                campaignId = campaignId ?: throw Util.missingProperty(
                    "campaignId",
                    "campaignId",
                    reader,
                ),
                status = status ?: throw Util.missingProperty(
                    "status",
                    "status",
                    reader,
                ),
                reward = reward,
            )
        }

        // The reflective constructor is looked up once and cached; a race only repeats the lookup,
        // and @Volatile makes the stored reference visible across threads.
        val localConstructor = cachedConstructor
        val constructor = localConstructor ?: CreditClaimResult::class.java.getDeclaredConstructor(
            String::class.java,
            String::class.java,
            CampaignReward::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER,
        ).also { cachedConstructor = it }

        // Arguments follow the synthetic constructor's order: the declared parameters, then the
        // mask, then a null marker.
        return constructor.newInstance(
            campaignId ?: throw Util.missingProperty(
                "campaignId",
                "campaignId",
                reader,
            ),
            status ?: throw Util.missingProperty("status", "status", reader),
            reward,
            mask,
            null,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: CreditClaimResult?,
    ) {
        // Only non-null values are written; callers needing null output must wrap the adapter with
        // nullSafe().
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }
        writer.beginObject()
        writer.name("campaignId")
        stringAdapter.toJson(writer, value_.campaignId)
        writer.name("status")
        stringAdapter.toJson(writer, value_.status)
        writer.name("reward")
        campaignRewardAdapter.toJson(writer, value_.reward)
        writer.endObject()
    }

    override fun toString(): String = buildString(39) { append("GeneratedJsonAdapter(CreditClaimResult)") }
}

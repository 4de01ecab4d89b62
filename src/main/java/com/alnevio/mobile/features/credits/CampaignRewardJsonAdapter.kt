/*
 * Converts CampaignReward to and from a JSON object with the keys "type" and "amount", handing
 * each value to an adapter obtained from the Moshi instance. fromJson records which keys appeared
 * in a bitmask and builds the object directly when both did. Otherwise it calls a reflectively
 * found constructor that takes the mask, and caches that constructor in a volatile field.
 */
package com.alnevio.mobile.features.credits

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonReader.Options
import java.lang.reflect.Constructor

class CampaignRewardJsonAdapter(moshi: Moshi) : JsonAdapter<CampaignReward>() {
    private val options = Options.of("type", "amount")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "type")
    private val integerAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "amount")

    override fun fromJson(reader: JsonReader): CampaignReward? {
        reader.beginObject()
        var type: String? = null
        var amount: Int? = null
        // One bit per defaulted parameter; a cleared bit means the value was read.
        var mask = -1
        while (reader.hasNext()) {
            // Unknown keys give -1 and are skipped along with their value. A repeated key
            // overwrites the earlier value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    type = stringAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    amount = integerAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
            }
        }
        reader.endObject()
        // Clearing bits 1 and 2 from -1 gives -4, so this branch runs only when both keys were
        // present. A JSON null still counts as present.
        return if (mask == -4) {
            CampaignReward(type, amount)
        } else {
            // Example: if "amount" is missing, the mask is -3. The bit left set tells this
            // constructor to substitute that parameter's default.
            val ctor = cachedConstructor
                ?: CampaignReward::class.java.getDeclaredConstructor(
                    String::class.java, Int::class.javaObjectType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { cachedConstructor = it }
            ctor.newInstance(type, amount, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: CampaignReward?) {
        value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("amount")
        integerAdapter.toJson(writer, value.amount)
        writer.endObject()
    }

    @Volatile
    private var cachedConstructor: Constructor<CampaignReward>? = null

    override fun toString(): String = buildString(36) { append("GeneratedJsonAdapter(CampaignReward)") }
}

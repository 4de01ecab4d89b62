/*
 * Converts between JSON objects and BenefitsAmount using Moshi's streaming reader and writer, with
 * the Int value handled by an adapter taken from the Moshi instance. fromJson records in a bitmask
 * whether "amount" appeared. It then builds the object either directly or through a reflectively
 * found constructor that lets an absent amount take its default; that constructor is looked up
 * once and cached. toJson always writes the single "amount" name.
 */
package com.alnevio.mobile.features.credits

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BenefitsAmountJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<BenefitsAmount>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("amount")

    private val amountAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "amount")

    @Volatile
    private var cachedConstructor: Constructor<BenefitsAmount>? = null

    override fun fromJson(reader: JsonReader): BenefitsAmount? {
        reader.beginObject()
        // A cleared bit marks a defaulted parameter that was present in the JSON.
        var mask0 = -1
        var amount: Int? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    amount = amountAdapter.fromJson(reader)
                    // Clears bit 0, taking the mask from -1 to 0xfffffffe; a JSON null still
                    // clears it, so an explicit null is passed instead of the default.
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
        // Equal means amount was read, so the plain constructor is used; otherwise the mask is
        // still -1, and its set bit 0 tells the mask-taking constructor to apply amount's default.
        return if (mask0 == 0xfffffffe.toInt()) {
            BenefitsAmount(
                amount = amount,
            )
        } else {
            val localConstructor: Constructor<BenefitsAmount> = this.cachedConstructor
                ?: BenefitsAmount::class.java.getDeclaredConstructor(Int::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.cachedConstructor = it
                }
            localConstructor.newInstance(
                amount,
                mask0,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: BenefitsAmount?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("amount")
        amountAdapter.toJson(writer, value_.amount)
        writer.endObject()
    }

    /**
     * The capacity 36 is the exact length of the result: 21 characters of prefix, 14 of the name
     * and the closing parenthesis.
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("BenefitsAmount").append(')')
    }
}

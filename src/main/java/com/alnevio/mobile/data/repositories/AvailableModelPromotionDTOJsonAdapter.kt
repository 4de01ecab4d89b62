/*
 * Converts AvailableModelPromotionDTO to and from JSON with Moshi. The reader accepts both
 * snake_case and camelCase spellings of the rule id, the window bounds and the three price
 * factors, and keeps each spelling in its own property, so the two are never merged. Badge and
 * description go through the text adapter, and the factors go through the double adapter. fromJson
 * records in a bitmask which keys it saw; when any key is missing, it builds the object through
 * Kotlin's default-arguments constructor, which it looks up once by reflection and then caches.
 * toJson writes all sixteen properties back, each under its own name.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AvailableModelPromotionDTOJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AvailableModelPromotionDTO>() {
    /**
     * The index of each name here is the value selectName returns in fromJson, and that index
     * fixes which mask bit the key clears. Reordering this list therefore means changing both the
     * when branches and the bit constants. Unlike the other pairs, originalPriceFactor comes
     * before its snake_case spelling.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "badge",
            "active",
            "rule_id",
            "ruleId",
            "timezone",
            "window_start",
            "windowStart",
            "window_end",
            "windowEnd",
            "description",
            "discount_factor",
            "discountFactor",
            "before_promotion_price_factor",
            "beforePromotionPriceFactor",
            "originalPriceFactor",
            "original_price_factor",
        )
    /**
     * One adapter per value type is shared by every property of that type, and the last argument
     * names only the first property it serves.
     */
    private val textAdapter: JsonAdapter<AvailableModelPromotionTextDTO?> =
        moshi.adapter(
            AvailableModelPromotionTextDTO::class.java,
            emptySet(),
            "badge",
        )
    private val booleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(
            Boolean::class.javaObjectType,
            emptySet(),
            "active",
        )
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "ruleIdSnake",
        )
    private val doubleAdapter: JsonAdapter<Double?> =
        moshi.adapter(
            Double::class.javaObjectType,
            emptySet(),
            "discountFactorSnake",
        )
    @Volatile
    private var constructorRef: Constructor<AvailableModelPromotionDTO>? = null

    @Override
    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): AvailableModelPromotionDTO {
        // All 32 bits start set, and each key found clears the bit at its option index. After the
        // loop, any set bit among the low 16 marks a property that was absent from the JSON.
        // Example: a payload with only badge and active clears bits 0 and 1, which gives
        // 0xfffffffc.
        var mask0 = -1
        reader.beginObject()
        var badge: AvailableModelPromotionTextDTO? = null
        var active: Boolean? = null
        var ruleIdSnake: String? = null
        var ruleId: String? = null
        var timezone: String? = null
        var windowStartSnake: String? = null
        var windowStart: String? = null
        var windowEndSnake: String? = null
        var windowEnd: String? = null
        var description: AvailableModelPromotionTextDTO? = null
        var discountFactorSnake: Double? = null
        var discountFactor: Double? = null
        var beforePromotionPriceFactorSnake: Double? = null
        var beforePromotionPriceFactor: Double? = null
        var originalPriceFactor: Double? = null
        var originalPriceFactorSnake: Double? = null
        while (reader.hasNext()) {
            // A key seen twice overwrites the earlier value, and its bit is already cleared, so
            // the mask stays the same.
            when (reader.selectName(options)) {
                0 -> {
                    badge = textAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }

                1 -> {
                    active = booleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }

                2 -> {
                    ruleIdSnake = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }

                3 -> {
                    ruleId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }

                4 -> {
                    timezone = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }

                5 -> {
                    windowStartSnake = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }

                6 -> {
                    windowStart = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }

                7 -> {
                    windowEndSnake = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }

                8 -> {
                    windowEnd = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }

                9 -> {
                    description = textAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }

                10 -> {
                    discountFactorSnake = doubleAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffbff.toInt()
                }

                11 -> {
                    discountFactor = doubleAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffff7ff.toInt()
                }

                12 -> {
                    beforePromotionPriceFactorSnake = doubleAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffefff.toInt()
                }

                13 -> {
                    beforePromotionPriceFactor = doubleAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffdfff.toInt()
                }

                14 -> {
                    originalPriceFactor = doubleAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffbfff.toInt()
                }

                15 -> {
                    originalPriceFactorSnake = doubleAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffff7fff.toInt()
                }
                -1 -> {
                    // Unknown names are skipped together with their values, so extra fields in the
                    // payload do not make parsing fail.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // This equals 0xffff0000 only when all sixteen keys were present, clearing bits 0 to 15.
        // In that case the plain constructor is called with every value as read, including
        // explicit JSON nulls.
        return if (mask0 == 0xffff0000.toInt()) {
            AvailableModelPromotionDTO(
                badge = badge,
                active = active,
                ruleIdSnake = ruleIdSnake,
                ruleId = ruleId,
                timezone = timezone,
                windowStartSnake = windowStartSnake,
                windowStart = windowStart,
                windowEndSnake = windowEndSnake,
                windowEnd = windowEnd,
                description = description,
                discountFactorSnake = discountFactorSnake,
                discountFactor = discountFactor,
                beforePromotionPriceFactorSnake = beforePromotionPriceFactorSnake,
                beforePromotionPriceFactor = beforePromotionPriceFactor,
                originalPriceFactor = originalPriceFactor,
                originalPriceFactorSnake = originalPriceFactorSnake,
            )
        } else {
            // The lookup lists the sixteen property types in declaration order, followed by the
            // Int mask and the marker parameter of Kotlin's default-arguments constructor. The
            // result is stored for reuse.
            val constructorRef =
                this.constructorRef ?: AvailableModelPromotionDTO::class.java.getDeclaredConstructor(
                    AvailableModelPromotionTextDTO::class.java,
                    Boolean::class.javaObjectType,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    AvailableModelPromotionTextDTO::class.java,
                    Double::class.javaObjectType,
                    Double::class.javaObjectType,
                    Double::class.javaObjectType,
                    Double::class.javaObjectType,
                    Double::class.javaObjectType,
                    Double::class.javaObjectType,
                    Integer.TYPE,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { this.constructorRef = it }
            // Bits still set in mask0 tell the constructor to replace the matching argument with
            // that property's default, so the null held for a missing key is ignored; the final
            // null fills the marker slot. With the 0xfffffffc example, badge and active keep their
            // read values and the other fourteen properties take their defaults.
            val newInstance =
                constructorRef.newInstance(
                    badge,
                    active,
                    ruleIdSnake,
                    ruleId,
                    timezone,
                    windowStartSnake,
                    windowStart,
                    windowEndSnake,
                    windowEnd,
                    description,
                    discountFactorSnake,
                    discountFactor,
                    beforePromotionPriceFactorSnake,
                    beforePromotionPriceFactor,
                    originalPriceFactor,
                    originalPriceFactorSnake,
                    mask0,
                    null,
                )
            newInstance
        }
    }

    @Override
    override fun toJson(
        writer: JsonWriter,
        value_: AvailableModelPromotionDTO?,
    ) {
        // A null value is rejected, so callers writing nullable values must wrap this adapter with
        // nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Each property is written under exactly one name: snake_case properties under snake_case
        // keys and camelCase properties under camelCase keys. An object read from snake_case JSON
        // therefore writes its values back only under the snake_case names. Key order follows the
        // options list.
        writer.beginObject()
        writer.name("badge")
        textAdapter.toJson(writer, value_.badge)
        writer.name("active")
        booleanAdapter.toJson(writer, value_.active)
        writer.name("rule_id")
        stringAdapter.toJson(writer, value_.ruleIdSnake)
        writer.name("ruleId")
        stringAdapter.toJson(writer, value_.ruleId)
        writer.name("timezone")
        stringAdapter.toJson(writer, value_.timezone)
        writer.name("window_start")
        stringAdapter.toJson(writer, value_.windowStartSnake)
        writer.name("windowStart")
        stringAdapter.toJson(writer, value_.windowStart)
        writer.name("window_end")
        stringAdapter.toJson(writer, value_.windowEndSnake)
        writer.name("windowEnd")
        stringAdapter.toJson(writer, value_.windowEnd)
        writer.name("description")
        textAdapter.toJson(writer, value_.description)
        writer.name("discount_factor")
        doubleAdapter.toJson(writer, value_.discountFactorSnake)
        writer.name("discountFactor")
        doubleAdapter.toJson(writer, value_.discountFactor)
        writer.name("before_promotion_price_factor")
        doubleAdapter.toJson(writer, value_.beforePromotionPriceFactorSnake)
        writer.name("beforePromotionPriceFactor")
        doubleAdapter.toJson(writer, value_.beforePromotionPriceFactor)
        writer.name("originalPriceFactor")
        doubleAdapter.toJson(writer, value_.originalPriceFactor)
        writer.name("original_price_factor")
        doubleAdapter.toJson(writer, value_.originalPriceFactorSnake)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(AvailableModelPromotionDTO)"
    }
}

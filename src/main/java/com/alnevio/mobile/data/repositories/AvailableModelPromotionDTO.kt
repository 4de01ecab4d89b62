/*
 * Holds a model's promotion details parsed from JSON; every property is nullable and defaults to
 * null, so any missing key leaves it null.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AvailableModelPromotionDTO(val badge: AvailableModelPromotionTextDTO? = null,
    val active: Boolean? = null, @Json(name = "rule_id") val ruleIdSnake: String? = null,
    val ruleId: String? = null, val timezone: String? = null,
    @Json(name = "window_start") val windowStartSnake: String? = null, val windowStart: String? =
        null, @Json(name = "window_end") val windowEndSnake: String? = null,
    val windowEnd: String? = null, val description: AvailableModelPromotionTextDTO? = null,
    @Json(name = "discount_factor") val discountFactorSnake: Double? = null,
    val discountFactor: Double? = null,
    @Json(name = "before_promotion_price_factor") val beforePromotionPriceFactorSnake: Double? =
        null, val beforePromotionPriceFactor: Double? = null,
    val originalPriceFactor: Double? = null, @Json(name = "original_price_factor")
    val originalPriceFactorSnake: Double? = null)

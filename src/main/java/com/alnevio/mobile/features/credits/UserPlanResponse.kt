package com.alnevio.mobile.features.credits

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every field defaults to null, so an empty JSON object is valid input.
 */
@JsonClass(generateAdapter = true)
data class UserPlanResponse(
    @Json(name = "plan_tier")
    val planTier: String? = null,
)

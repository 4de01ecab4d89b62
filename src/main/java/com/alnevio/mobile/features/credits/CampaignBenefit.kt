/*
 * Holds a single required integer amount with no default.
 */
package com.alnevio.mobile.features.credits

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CampaignBenefit(
    val amount: Int
)

/*
 * Pairs a day string with a set of ids; both are required.
 */
package com.alnevio.mobile.features.credits

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CreditCampaignExposure(
    val day: String,
    val ids: Set<String>,
)

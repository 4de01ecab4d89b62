/*
 * Pairs a required type with a CampaignCopy map that defaults to empty.
 */
package com.alnevio.mobile.features.credits

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CampaignPlacement(
    val type: String,
    val content: Map<String, CampaignCopy> = emptyMap()
)

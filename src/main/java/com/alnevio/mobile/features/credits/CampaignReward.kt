/*
 * Holds an optional reward type and amount, both null when absent.
 */
package com.alnevio.mobile.features.credits

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CampaignReward(
    val type: String? = null,
    val amount: Int? = null
)

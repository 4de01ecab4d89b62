/*
 * Result of a claim: campaign id, status text and an optional reward.
 */
package com.alnevio.mobile.features.credits

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CreditClaimResult(
    val campaignId: String,
    val status: String,
    val reward: CampaignReward? = null,
)

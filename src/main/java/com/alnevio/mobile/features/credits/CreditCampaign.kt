/*
 * Models a campaign with three required strings, an optional benefit and a placement list that
 * defaults to empty.
 */
package com.alnevio.mobile.features.credits

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CreditCampaign(
    val campaignId: String,
    val campaignKey: String,
    val claimStatus: String,
    val benefit: CampaignBenefit? = null,
    val placements: List<CampaignPlacement> = emptyList(),
)

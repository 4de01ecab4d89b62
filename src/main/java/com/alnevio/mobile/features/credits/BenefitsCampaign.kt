/*
 * Holds a campaign's required id and status, plus optional action type and benefit.
 */
package com.alnevio.mobile.features.credits

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BenefitsCampaign(
    val campaignId: String,
    val claimStatus: String,
    val actionType: String? = null,
    val benefit: BenefitsAmount? = null
)

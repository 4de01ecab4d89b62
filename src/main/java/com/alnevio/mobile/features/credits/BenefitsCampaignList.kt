/*
 * Holds an optional claimable flag and a list of campaigns defaulting empty.
 */
package com.alnevio.mobile.features.credits

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BenefitsCampaignList(
    val claimable: Boolean? = null,
    val campaigns: List<BenefitsCampaign> = emptyList()
)

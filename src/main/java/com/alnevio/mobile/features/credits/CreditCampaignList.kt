/*
 * Groups campaigns with two optional flags; every property has a default, so any of them may be
 * absent.
 */
package com.alnevio.mobile.features.credits

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CreditCampaignList(
    val claimable: Boolean? = null,
    val campaigns: List<CreditCampaign> = emptyList(),
    val shouldShowCampaignPopup: Boolean? = null,
)

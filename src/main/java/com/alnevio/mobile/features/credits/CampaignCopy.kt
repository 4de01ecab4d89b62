package com.alnevio.mobile.features.credits

import com.squareup.moshi.JsonClass

/**
 * The text a campaign placement shows in one language; a missing title stays null.
 */
@JsonClass(generateAdapter = true)
data class CampaignCopy(
    val title: String? = null
)

/*
 * Wraps an optional activities list and a queryAt number, both defaulting to null.
 */
package com.alnevio.mobile.features.settings

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UsageActivityListDataDTO(
    val activities: List<UsageActivityDTO>? = null,
    val queryAt: Double? = null
)

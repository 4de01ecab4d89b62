/*
 * Holds a device's id, display name, icon and revision, where an absent effective_icon or revision
 * falls back to "computer" and 1.
 */
package com.alnevio.mobile.domain.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RemoteDeviceSummary(
    val id: String,
    @Json(name = "display_name") val displayName: String,
    @Json(name = "effective_icon") val effectiveIcon: String = "computer",
    val revision: Long = 1,
)

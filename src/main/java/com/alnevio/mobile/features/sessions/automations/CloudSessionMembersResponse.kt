/*
 * Holds one page of ControlSessionDTO items and the has_more flag, read from JSON by Moshi.
 */
package com.alnevio.mobile.features.sessions.automations

import com.alnevio.mobile.data.repositories.ControlSessionDTO
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CloudSessionMembersResponse(
    val data: List<ControlSessionDTO>,
    @Json(name = "has_more")
    val hasMore: Boolean,
)

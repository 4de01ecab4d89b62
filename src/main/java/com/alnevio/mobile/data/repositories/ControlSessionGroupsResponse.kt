/*
 * Holds the group_by label and the list of session groups. Absent keys fall back to null and an
 * empty list.
 */
package com.alnevio.mobile.data.repositories

import com.alnevio.mobile.core.networking.SkipBadListElements
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ControlSessionGroupsResponse(
    @Json(name = "group_by")
    val groupBy: String? = null,
    @SkipBadListElements
    val groups: List<ControlSessionGroupDTO> = emptyList(),
)

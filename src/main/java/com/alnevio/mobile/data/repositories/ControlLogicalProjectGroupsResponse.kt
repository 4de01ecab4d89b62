/*
 * Holds logical project groups and a has_more flag; Moshi fills absent keys with null, an empty
 * list or false.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ControlLogicalProjectGroupsResponse(
    @Json(name = "group_by")
    val groupBy: String? = null,
    val groups: List<ControlLogicalProjectGroupDTO> = emptyList(),
    @Json(name = "has_more")
    val hasMore: Boolean = false,
)

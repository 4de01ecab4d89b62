package com.alnevio.mobile.data.repositories

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Snake_case conversion via explicit @Json renames (no global naming policy).
 */
@JsonClass(generateAdapter = true)
data class GenerateTitleAndBranchRequest(
    @Json(name = "first_session_message") val firstSessionMessage: String,
    @Json(name = "title_style") val titleStyle: String = "default",
)

package com.alnevio.mobile.data.repositories

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Snake_case conversion via explicit @Json renames (no global naming policy).
 */
@JsonClass(generateAdapter = true)
data class GenerateTitleAndBranchResponse(
    val title: String,
    @Json(name = "branch_name") val branchName: String,
)

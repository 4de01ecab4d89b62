/*
 * Immutable record pairing a type and repo with branch names, Moshi-serialized.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SessionOutcomeGitInfoDTO(
    val type: String,
    val repo: String,
    val branches: List<String>,
)

/*
 * Sync snapshot: revision, state, an optional sequence string, an expected turn count and the
 * first-screen VmTurnRefDto list.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VmSyncDto(
    val revision: String,
    val state: String,
    @Json(name = "state_sequence_num") val sequence: String?,
    @Json(name = "expected_turn_count") val expectedCount: Int,
    @Json(name = "first_screen_turns") val turns: List<VmTurnRefDto>,
)

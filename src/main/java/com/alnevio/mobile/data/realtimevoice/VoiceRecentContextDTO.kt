/*
 * A role and text pair, both required, mapped to JSON by Moshi.
 */
package com.alnevio.mobile.data.realtimevoice

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VoiceRecentContextDTO(
    val role: String,
    val text: String,
)

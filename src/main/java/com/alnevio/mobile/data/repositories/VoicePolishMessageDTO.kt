/*
 * A message made of a required role and a required content string.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VoicePolishMessageDTO(
    val role: String,
    val content: String
)

/*
 * Carries one required, non-null title.
 */
package com.alnevio.mobile.data.realtimevoice

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VoiceConversationTitleRequestDTO(
    val title: String,
)

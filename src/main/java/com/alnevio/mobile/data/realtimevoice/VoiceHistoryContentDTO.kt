/*
 * JSON content item of a voice history entry, whose type defaults to text.
 */
package com.alnevio.mobile.data.realtimevoice

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VoiceHistoryContentDTO(
    val type: String = "text",
    val text: String,
)

/*
 * Holds three required, non-null strings: type, url and revision.
 */
package com.alnevio.mobile.data.realtimevoice

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VoiceBindingRepositoryDTO(
    val type: String,
    val url: String,
    val revision: String,
)

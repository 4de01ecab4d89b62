/*
 * Holds three optional strings keyed title, target_name and project_name, each null when absent.
 */
package com.alnevio.mobile.data.realtimevoice

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VoiceBindingDisplayDTO(
    val title: String? = null,
    @Json(name = "target_name")
    val targetName: String? = null,
    @Json(name = "project_name")
    val projectName: String? = null,
)

/*
 * Holds an input_id and wake_version, both required, plus a duplicate flag that defaults to false.
 */
package com.alnevio.mobile.features.qbot

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class QbotAdmission(
    @Json(name = "input_id") val id: String,
    @Json(name = "wake_version") val wakeVersion: Long,
    val duplicate: Boolean = false,
)

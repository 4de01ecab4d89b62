/*
 * Holds one usage activity that Moshi's generated adapter decodes from JSON. Every property is
 * nullable, and the JSON key "activityId" fills activityID.
 */
package com.alnevio.mobile.features.settings

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * type and activityID have no default, so the constructor requires them. Every other property
 * defaults to null.
 */
@JsonClass(generateAdapter = true)
data class UsageActivityDTO(
    val type: String?,
    @param:Json(name = "activityId")
    val activityID: String?,
    val modelName: String? = null,
    val tag: String? = null,
    val tagStyle: String? = null,
    val limit: Double? = null,
    val used: Double? = null,
    val remaining: Double? = null,
    val resetAt: Double? = null,
    val resetStrategy: String? = null,
    val serverTimezone: String? = null,
    val description: String? = null,
    val statusText: String? = null,
    val eligible: Boolean? = null,
    val ineligibleReason: String? = null,
    val activityEndAt: Double? = null,
    val detailUrl: String? = null
)

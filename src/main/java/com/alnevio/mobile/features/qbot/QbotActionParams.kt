/*
 * Optional parameters attached to an action. Every field is nullable and defaults to null, so an
 * empty JSON object yields an all-null instance, as does QbotAction's default when its params key
 * is missing.
 */
package com.alnevio.mobile.features.qbot

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class QbotActionParams(
    @Json(name = "request_id") val requestId: String? = null,
    @Json(name = "expected_revision") val expectedRevision: Long? = null,
    @Json(name = "task_id") val taskId: String? = null,
    val decision: String? = null,
    @Json(name = "card_id") val cardId: String? = null,
    @Json(name = "card_action_id") val cardActionId: String? = null,
    val version: Long? = null,
    @Json(name = "computer_id") val computerId: String? = null,
    val url: String? = null,
)

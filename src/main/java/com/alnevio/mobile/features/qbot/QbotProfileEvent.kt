/*
 * Pairs an event type string with an optional profile result payload parsed from JSON.
 */
package com.alnevio.mobile.features.qbot

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class QbotProfileEvent(@param:Json(name = "event_type") val type: String, val payload: QbotProfileResult? = null)

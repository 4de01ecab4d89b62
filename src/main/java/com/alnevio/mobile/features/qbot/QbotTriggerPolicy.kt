package com.alnevio.mobile.features.qbot

import com.squareup.moshi.JsonClass

/**
 * A schedule's trigger_policy object as the server sent it. Nothing in the app reads inside it,
 * so its fields are kept whole and written back unchanged.
 */
@JsonClass(generateAdapter = true)
data class QbotTriggerPolicy(val fields: Map<String, Any?>)

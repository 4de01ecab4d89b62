package com.alnevio.mobile.features.qbot

import com.squareup.moshi.JsonClass

/**
 * A schedule's trigger_policy object as the server sent it, its fields kept whole and written back
 * unchanged; the schedule reads its rule from them.
 */
@JsonClass(generateAdapter = true)
data class QbotTriggerPolicy(val fields: Map<String, Any?>)

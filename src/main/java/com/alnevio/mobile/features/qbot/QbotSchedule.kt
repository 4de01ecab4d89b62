package com.alnevio.mobile.features.qbot

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class QbotSchedule(
    val id: String,
    val name: String,
    val description: String? = null,
    val status: String,
    @Json(name = "updated_at")
    val updatedAt: String? = null,
    @Json(name = "trigger_policy")
    val triggerPolicy: QbotTriggerPolicy? = null,
    @Json(name = "item_id")
    val itemId: String? = null,
) {
    /** The recurrence rule of the schedule's trigger policy; a schedule without one can't be paused or resumed. */
    val rule: String? get() = triggerPolicy?.fields?.get("rule") as? String
}

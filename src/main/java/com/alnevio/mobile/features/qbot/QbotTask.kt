/*
 * Holds one task record decoded from JSON, with each property's wire name mapped through @Json;
 * QbotTaskJsonAdapter reads and writes it.
 */
package com.alnevio.mobile.features.qbot

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The last six properties have defaults, so JSON may omit them, while the first four must always
 * be present.
 */
@JsonClass(generateAdapter = true)
data class QbotTask(
    @Json(name = "ticket_id") val id: String,
    @Json(name = "worker_task_id") val workerId: String,
    val title: String,
    val status: String,
    @Json(name = "execution_status") val executionStatus: String = "unknown",
    @Json(name = "attention_reason") val attentionReason: String? = null,
    val version: Long = 0,
    @Json(name = "pending_interaction_count") val pendingCount: Long? = null,
    @Json(name = "submitted_interaction_count") val submittedCount: Long? = null,
    @Json(name = "session_id") val sessionId: String? = null,
)

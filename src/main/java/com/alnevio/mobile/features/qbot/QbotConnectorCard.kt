/*
 * Holds one connector card read from JSON: an id, version, request, result and an optional pending
 * action that is null when the key is absent.
 */
package com.alnevio.mobile.features.qbot

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class QbotConnectorCard(
    @Json(name = "card_id") val id: String,
    val version: Long,
    val request: QbotConnectorRequest,
    val result: QbotConnectorResult,
    @Json(name = "pending_action") val pendingAction: QbotConnectorAction? = null
) {
    /** The result status, with "ready" reported as "connected". */
    val status: String
        get() = if (result.status == "ready") "connected" else result.status
}

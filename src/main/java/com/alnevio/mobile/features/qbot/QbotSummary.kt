/*
 * Holds one summary record that is read from and written to JSON through Moshi. Every property has
 * a default, so a JSON object may leave out any key; truncated and the three lists fall back to
 * false and empty rather than null.
 */
package com.alnevio.mobile.features.qbot

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class QbotSummary(
    val text: String? = null,
    val title: String? = null,
    val description: String? = null,
    val subtitle: String? = null,
    val name: String? = null,
    @Json(name = "file_type") val fileType: String? = null,
    val size: Long? = null,
    val status: String? = null,
    @Json(name = "action_pending") val actionPending: Boolean? = null,
    @Json(name = "icon_url") val iconUrl: String? = null,
    val truncated: Boolean = false,
    val quote: QbotQuote? = null,
    val attachments: List<QbotAttachment> = emptyList(),
    val questions: List<QbotQuestion> = emptyList(),
    val actions: List<QbotAction> = emptyList(),
    val thumbnail: QbotArtifactThumbnail? = null,
    @Json(name = "description_i18n") val descriptionI18n: Map<String, String>? = null,
    @Json(name = "title_i18n") val titleI18n: Map<String, String>? = null,
    val direction: String? = null,
    @Json(name = "peer_name") val peerName: String? = null,
    @Json(name = "peer_bot_id") val peerBotId: String? = null,
    @Json(name = "message_id") val messageId: String? = null,
    val excerpt: String? = null,
    @Json(name = "error_type") val errorType: String? = null,
)

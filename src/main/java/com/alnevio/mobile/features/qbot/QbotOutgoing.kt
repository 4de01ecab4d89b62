/*
 * Describes a message being sent: its uuid, text, attachments and SendStatus, an optional event id
 * and quote, and image keys and local URIs keyed by integer.
 */
package com.alnevio.mobile.features.qbot

import app.cytalio.SendStatus
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class QbotOutgoing(
    val uuid: String,
    val text: String,
    val attachments: List<QbotAttachment>,
    val status: SendStatus,
    val eventId: String? = null,
    val quote: QbotQuote? = null,
    val imageKeys: Map<Int, String?> = emptyMap(),
    val localImageUris: Map<Int, List<String>> = emptyMap(),
)

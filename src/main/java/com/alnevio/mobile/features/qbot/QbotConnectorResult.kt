package com.alnevio.mobile.features.qbot

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class QbotConnectorResult(
    val status: String,
    val cards: List<QbotConnectorDefinition> = emptyList(),
    val connection: QbotConnectorBinding? = null,
)

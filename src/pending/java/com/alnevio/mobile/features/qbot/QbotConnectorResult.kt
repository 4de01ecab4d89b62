package com.alnevio.mobile.features.qbot

import com.squareup.moshi.JsonClass
import app.collections.EmptyList2

@JsonClass(generateAdapter = true)
data class QbotConnectorResult(
    val status: String,
    val cards: List<QbotConnectorDefinition> = EmptyList2.a,
    val connection: QbotConnectorBinding? = null,
)

/*
 * A decoded action whose id and label are required, while role, params and labelI18n fall back to
 * defaults when absent.
 */
package com.alnevio.mobile.features.qbot

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class QbotAction(
    @Json(name = "action_id") val id: String,
    val label: String,
    val role: String = "secondary",
    val params: QbotActionParams = QbotActionParams(),
    @Json(name = "label_i18n") val labelI18n: Map<String, String>? = null,
)

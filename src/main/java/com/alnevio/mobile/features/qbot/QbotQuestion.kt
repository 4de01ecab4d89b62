/*
 * Describes a question with a required id, title and type; when absent, allow_custom and
 * allow_skip default to false, options and answers to empty lists, and outcome to null.
 */
package com.alnevio.mobile.features.qbot

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class QbotQuestion(
    val id: String,
    val title: String,
    val type: String,
    @Json(name = "allow_custom") val allowCustom: Boolean = false,
    val options: List<QbotOption> = emptyList(),
    val answers: List<String> = emptyList(),
    @Json(name = "allow_skip") val allowSkip: Boolean = false,
    val outcome: String? = null,
)

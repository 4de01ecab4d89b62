/*
 * Pairs a required value string with a required label string.
 */
package com.alnevio.mobile.features.qbot

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class QbotOption(
    val value: String,
    val label: String,
)

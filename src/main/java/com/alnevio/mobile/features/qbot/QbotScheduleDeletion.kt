/*
 * Pairs a schedule id with a state string; both fields are required.
 */
package com.alnevio.mobile.features.qbot

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class QbotScheduleDeletion(
    val id: String,
    val state: String,
)

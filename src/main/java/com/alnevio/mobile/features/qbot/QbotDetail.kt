/*
 * Wraps a single QbotItem under the JSON key "item", which is required.
 */
package com.alnevio.mobile.features.qbot

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class QbotDetail(
    val item: QbotItem,
)

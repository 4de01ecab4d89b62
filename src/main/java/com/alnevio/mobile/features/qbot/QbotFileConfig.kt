/*
 * Both fields have defaults, so either may be absent from the JSON.
 */
package com.alnevio.mobile.features.qbot

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class QbotFileConfig(
    val enabled: Boolean = false,
    val provider: String = "",
)

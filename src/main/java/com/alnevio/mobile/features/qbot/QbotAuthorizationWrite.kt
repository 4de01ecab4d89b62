/*
 * Carries two required flags, enabled and is_default, with no defaults for absent keys.
 */
package com.alnevio.mobile.features.qbot

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class QbotAuthorizationWrite(
    val enabled: Boolean,
    @Json(name = "is_default")
    val isDefault: Boolean,
)

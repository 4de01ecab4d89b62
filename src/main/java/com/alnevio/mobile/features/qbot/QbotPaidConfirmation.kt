/*
 * Carries a payment confirmation flag and expiry, converted to JSON by Moshi.
 */
package com.alnevio.mobile.features.qbot

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class QbotPaidConfirmation(
    val confirmed: Boolean,
    @Json(name = "expires_at") val expiresAt: String = "",
)

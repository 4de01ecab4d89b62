/*
 * Holds the analytics toggle; enabled is false when the JSON omits it.
 */
package com.alnevio.mobile.app.audit

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AppAnalyticsConfigResponse(
    val enabled: Boolean = false,
)

package com.alnevio.mobile.app

import com.squareup.moshi.JsonClass

/**
 * Where an SSO cookie lives: the page it was set from, its name, domain and path, and whether it
 * is host-only (set without a Domain attribute). Stored as JSON with the cookie ownership record.
 */
@JsonClass(generateAdapter = true)
data class WebSsoCookieScope(
    val sourceUrl: String,
    val name: String,
    val domain: String,
    val path: String,
    val hostOnly: Boolean,
)
